/*
 * Stand-in for the native library usbmass (the USB mass-storage library behind
 * com.ibm.providers.UsbCdrom.RunUsbMassTests). No USB device can be had: the devices are the
 * simulated ones in the machine file devices/usbmass.state (a block per device, headed by its
 * device id), read on every call:
 *   service   the driver service (cdrom, disk, ...), drive   its drive letter,
 *   vendor, serial, description
 *   media     none | cd-rom | cd-audio | cd-r | cd-rw | dvd-rom | unreadable: what the drive holds
 *   tray      free | locked: whether the drive lets its tray open
 * getInstances lists the devices (UsbMass.AddUsbMassDevice). usbMassTests(id, test) gives
 * statusCode 1 passed, 2 no media, 3 media unreadable, 4 no data files (audio CD), 5 tray locked,
 * 6 device not found, with actionCode 1 insert a disc, 2 clean or replace the disc, 3 insert a
 * data disc, 4 close the programs using the drive, 5 check the cable; mediaType 1..5 as listed
 * above from cd-rom on.
 */
#include "machine.h"

static const char *MEDIA[] = { "none", "cd-rom", "cd-audio", "cd-r", "cd-rw", "dvd-rom" };

JNIEXPORT void JNICALL Java_com_ibm_providers_UsbCdrom_RunUsbMassTests_initClass(JNIEnv *env, jclass cls)
{
    /* nothing to set up: every call finds the classes and reads the device state afresh */
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_UsbCdrom_RunUsbMassTests_getInstances(JNIEnv *env, jclass cls)
{
    jobject mass = new_object(env, "com/ibm/providers/UsbCdrom/UsbMass");
    char *text = machine_read(env, "devices/usbmass.state");
    char id[512], value[256];
    char *scan = text != NULL ? strdup(text) : NULL;

    for (char *p = scan; (p = block_header(p, id, sizeof id)) != NULL; ) {
        jobject dev = new_object(env, "com/ibm/providers/UsbCdrom/UsbMassDevice");
        static const char *FIELDS[][2] = {
            { "Service", "service" }, { "DriveLetter", "drive" }, { "VendorName", "vendor" },
            { "SerialNumber", "serial" }, { "DeviceDesc", "description" }, { "FriendlyName", "description" }
        };
        for (int i = 0; i < 6; i++) {
            block_get(text, id, FIELDS[i][1], value, sizeof value);
            set_str(env, dev, FIELDS[i][0], value);
        }
        set_str(env, dev, "DeviceId", id);
        call_void(env, mass, "AddUsbMassDevice", "(Lcom/ibm/providers/UsbCdrom/UsbMassDevice;)V", dev);
    }
    free(scan);
    free(text);
    return mass;
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_UsbCdrom_RunUsbMassTests_usbMassTests(JNIEnv *env, jclass cls, jstring device, jint test)
{
    jobject r = new_object(env, "com/ibm/providers/UsbCdrom/Results");
    char *id = jstr(env, device);
    char *text = machine_read(env, "devices/usbmass.state");
    char media[64], tray[64];
    int status = 1, action = 0, type = -1;

    if (text == NULL || block_find(text, id) == NULL) {
        status = 6; action = 5;
    } else {
        block_get(text, id, "media", media, sizeof media);
        block_get(text, id, "tray", tray, sizeof tray);
        for (int i = 0; i < 6; i++)
            if (strcasecmp(media, MEDIA[i]) == 0) type = i;
        if (test == 2) {
            if (strcasecmp(tray, "locked") == 0) { status = 5; action = 4; }
        } else if (type <= 0) {
            if (strcasecmp(media, "unreadable") == 0) { status = 3; action = 2; }
            else { status = 2; action = 1; }
        } else if (test == 1 && type == 2) {
            status = 4; action = 3;
        }
    }
    set_int(env, r, "statusCode", status);
    set_int(env, r, "actionCode", action);
    set_int(env, r, "mediaType", type > 0 ? type : 0);
    free(text);
    free(id);
    return r;
}
