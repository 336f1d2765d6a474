/*
 * Stand-in for the native library usbhc_dll (the USB host controller library behind
 * com.ibm.providers.Usbhc.RunUsbhcTest). No controller can be had: the controllers, their ports
 * and the devices on them are the simulated ones in the machine file devices/usbhc.state (a block
 * per controller, headed by the DeviceID of its Win32_USBController), read on every call:
 *   number     the host controller number
 *   state      ok | disabled | no_driver | hub_error
 *   bandwidth  used/total bandwidth of the controller (kbit/s)
 *   port       number | hub depth | connection | class subclass protocol | vendor | product | serial
 *              one line per port in tree order (depth 0: root hub, 1: behind a hub on the port
 *              above); connection none | connected | failed_enumeration | general_failure |
 *              overcurrent | not_enough_power | not_enough_bandwidth | hub_nested_too_deeply |
 *              in_legacy_hub (USB_CONNECTION_STATUS 0..8); class 9 is a hub
 *   interface  name | class subclass protocol, for the device on the port line above
 * statusTest lists the port records (Results.AddPortRecord, PortRecord.AddUsbInterface) with
 * statusCode 1; a controller that cannot be read gives statusCode 2 disabled, 3 no driver,
 * 4 root hub not readable, 5 not found, with actionCode 1 enable the controller in setup,
 * 2 reinstall its driver, 3 restart the system, 4 check the controller is installed.
 */
#include "machine.h"
#include <stdio.h>

static const char *CONNECTION[] = {
    "none", "connected", "failed_enumeration", "general_failure", "overcurrent",
    "not_enough_power", "not_enough_bandwidth", "hub_nested_too_deeply", "in_legacy_hub"
};
static const char *FAILURE[] = { "disabled", "no_driver", "hub_error" };

/* statusCode and actionCode of the controller (1, 0 when it can be read). */
static int controller_status(const char *text, const char *id, int *action)
{
    char state[64];
    *action = 0;
    if (text == NULL || block_find((char *) text, id) == NULL) { *action = 4; return 5; }
    block_get(text, id, "state", state, sizeof state);
    for (int i = 0; i < 3; i++)
        if (strcasecmp(state, FAILURE[i]) == 0) { *action = i + 1; return i + 2; }
    return 1;
}

JNIEXPORT void JNICALL Java_com_ibm_providers_Usbhc_RunUsbhcTest_initClass(JNIEnv *env, jclass cls)
{
    /* nothing to set up: every call finds the classes and reads the controller state afresh */
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_Usbhc_RunUsbhcTest_statusTest(JNIEnv *env, jclass cls, jstring device)
{
    jobject r = new_object(env, "com/ibm/providers/Usbhc/Results");
    char *id = jstr(env, device);
    char *text = machine_read(env, "devices/usbhc.state");
    char value[64];
    int action;
    int status = controller_status(text, id, &action);

    if (status == 1) {
        block_get(text, id, "number", value, sizeof value);
        int controller = atoi(value);
        char *copy = strdup(text);
        char *pos = block_find(copy, id);
        char *k, *v;
        jobject port = NULL;
        while (block_next(&pos, &k, &v)) {
            char *f[7];
            int codes[3] = { 0, 0, 0 };
            if (strcasecmp(k, "port") == 0 && split(v, '|', f, 7) == 7) {
                char *c[3];
                int n = words(f[3], c, 3);
                for (int i = 0; i < n; i++) codes[i] = atoi(c[i]);
                int connection = 0;
                for (int i = 0; i < 9; i++)
                    if (strcasecmp(f[2], CONNECTION[i]) == 0) connection = i;
                port = new_object(env, "com/ibm/providers/Usbhc/PortRecord");
                set_int(env, port, "HostControllerNumber", controller);
                set_int(env, port, "PortNumber", atoi(f[0]));
                set_int(env, port, "HubDepth", atoi(f[1]));
                set_int(env, port, "PortConnectionStatus", connection);
                set_int(env, port, "PortStatus", connection);
                set_bool(env, port, "HubConnected", connection == 1 && codes[0] == 9);
                set_int(env, port, "DeviceClass", codes[0]);
                set_int(env, port, "DeviceSubClass", codes[1]);
                set_int(env, port, "DeviceProtocol", codes[2]);
                set_str(env, port, "VendorName", f[4]);
                set_str(env, port, "ProductName", f[5]);
                set_str(env, port, "SerialNumber", f[6]);
                call_void(env, r, "AddPortRecord", "(Lcom/ibm/providers/Usbhc/PortRecord;)V", port);
            } else if (strcasecmp(k, "interface") == 0 && port != NULL && split(v, '|', f, 2) == 2) {
                char *c[3];
                int n = words(f[1], c, 3);
                for (int i = 0; i < n; i++) codes[i] = atoi(c[i]);
                jobject ui = new_object(env, "com/ibm/providers/Usbhc/UsbInterface");
                set_str(env, ui, "InterfaceName", f[0]);
                set_int(env, ui, "InterfaceClass", codes[0]);
                set_int(env, ui, "InterfaceSubClass", codes[1]);
                set_int(env, ui, "InterfaceProtocol", codes[2]);
                call_void(env, port, "AddUsbInterface", "(Lcom/ibm/providers/Usbhc/UsbInterface;)V", ui);
            }
        }
        free(copy);
    }
    set_int(env, r, "statusCode", status);
    set_int(env, r, "actionCode", action);
    free(text);
    free(id);
    return r;
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_Usbhc_RunUsbhcTest_getBandwidthUsage(JNIEnv *env, jclass cls, jstring device)
{
    jobject r = new_object(env, "com/ibm/providers/Usbhc/Results");
    char *id = jstr(env, device);
    char *text = machine_read(env, "devices/usbhc.state");
    char value[64];
    int action, used = 0, total = 0;
    int status = controller_status(text, id, &action);

    if (status == 1) {
        block_get(text, id, "bandwidth", value, sizeof value);
        sscanf(value, "%d/%d", &used, &total);
    }
    set_int(env, r, "statusCode", status);
    set_int(env, r, "actionCode", action);
    set_int(env, r, "consumedBandwidth", used);
    set_int(env, r, "totalBandwidth", total);
    free(text);
    free(id);
    return r;
}
