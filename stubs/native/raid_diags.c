/*
 * Stand-in for the native library raid_diags (the ServeRAID adapter library behind
 * com.ibm.providers.ServeRAID.ServeRAIDTest). No adapter can be had: the adapter and its drives
 * are the simulated ones in the machine file devices/serveraid.state (a block per adapter,
 * headed by the DeviceID of its CIM_SCSIController), read on every call:
 *   status    adapter status: 0 good, -1..-11 or -10000 an adapter error
 *   index, slot, channels, bios, firmware, fru, model   the adapter's properties
 *   nvram     pass | fail: what the adapter's NVRAM/DMA test finds
 *   drive     channel target lun vendor product revision fru state pfa selftest, one line per
 *             drive; state BAD EMP DHS DDD SBY RDY HSP ONL RBL SHS, pfa yes | no,
 *             selftest passed | failed | unsupported | busy
 * retrieveAdapterInfo hands the adapter and drive properties to the Java side (addAdapterInfo,
 * addDriveInfo) and sets this.adapterInfoResult.statusCode (2 read, 3 adapter not found with
 * errorCode 035-201-000). serveRAIDTest runs the DMA test (1: fails with 035-250-000 on a bad
 * NVRAM or adapter status) or the drive self-test (2: each drive through addDriveInformation,
 * fails with 035-251-000 when a drive's self-test failed); an adapter not found stops it (5).
 */
#include "machine.h"
#include <stdio.h>

#define RESULT_PASSED  2
#define RESULT_FAILED  3
#define RESULT_STOPPED 5

static const char *STATES[] = { "BAD", "EMP", "DHS", "DDD", "SBY", "RDY", "HSP", "ONL", "RBL", "SHS" };
static const char *SELFTEST[] = { "passed", "failed", "unsupported", "busy" };

static int lookup(const char **names, int n, const char *v)
{
    for (int i = 0; i < n; i++)
        if (strcasecmp(names[i], v) == 0) return i;
    return -1;
}

static void set_result(JNIEnv *env, jobject results, int status, const char *error)
{
    set_int(env, results, "statusCode", status);
    if (error != NULL) set_str(env, results, "errorCode", error);
}

/* The drives of the adapter, each as the 10 Strings the Java side reads, passed to obj.method. */
static int each_drive(JNIEnv *env, const char *text, const char *id, jobject obj, const char *method, int *failed)
{
    char *copy = strdup(text);
    char *pos = block_find(copy, id);
    char *k, *v;
    int n = 0;
    while (pos != NULL && block_next(&pos, &k, &v)) {
        if (strcasecmp(k, "drive") != 0) continue;
        char *f[10];
        char state[4], pfa[2], self[2];
        if (words(v, f, 10) < 10) continue;
        snprintf(state, sizeof state, "%d", lookup(STATES, 10, f[7]));
        snprintf(pfa, sizeof pfa, "%d", strcasecmp(f[8], "yes") == 0);
        int s = lookup(SELFTEST, 4, f[9]);
        snprintf(self, sizeof self, "%d", s < 0 ? 2 : s);
        if (s == 1) *failed = 1;
        char *props[10] = { f[0], f[1], f[2], f[4], f[3], f[5], f[6], state, pfa, self };
        call_void(env, obj, method, "([Ljava/lang/Object;)V", string_array(env, props, 10));
        n++;
    }
    free(copy);
    return n;
}

JNIEXPORT void JNICALL Java_com_ibm_providers_ServeRAID_ServeRAIDTest_retrieveAdapterInfo(JNIEnv *env, jobject self, jstring device, jobject info)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID fid = (*env)->GetFieldID(env, cls, "adapterInfoResult", "Lcom/ibm/providers/ServeRAID/Results;");
    jobject result = (*env)->GetObjectField(env, self, fid);
    char *id = jstr(env, device);
    char *text = machine_read(env, "devices/serveraid.state");

    if (text == NULL || block_find(text, id) == NULL) {
        set_result(env, result, RESULT_FAILED, "035-201-000");
    } else {
        static const char *KEYS[] = { "status", "index", "slot", "channels", "", "bios", "firmware", "fru", "model" };
        char values[9][128];
        char *props[9];
        int failed = 0;
        for (int i = 0; i < 9; i++) {
            values[i][0] = '\0';
            if (KEYS[i][0]) block_get(text, id, KEYS[i], values[i], sizeof values[i]);
            props[i] = values[i];
        }
        /* the device count: the drives the adapter has */
        int count = each_drive(env, text, id, info, "addDriveInfo", &failed);
        snprintf(values[4], sizeof values[4], "%d", count);
        call_void(env, info, "addAdapterInfo", "([Ljava/lang/Object;)V", string_array(env, props, 9));
        set_result(env, result, RESULT_PASSED, NULL);
    }
    free(text);
    free(id);
}

JNIEXPORT void JNICALL Java_com_ibm_providers_ServeRAID_ServeRAIDTest_serveRAIDTest(JNIEnv *env, jobject self, jint test, jstring device, jobject results)
{
    char *id = jstr(env, device);
    char *text = machine_read(env, "devices/serveraid.state");
    char value[64];

    if (text == NULL || block_find(text, id) == NULL) {
        set_result(env, results, RESULT_STOPPED, "035-201-000");
    } else if (test == 1) {
        block_get(text, id, "status", value, sizeof value);
        int status = atoi(value);
        block_get(text, id, "nvram", value, sizeof value);
        if (status != 0 || strcasecmp(value, "fail") == 0)
            set_result(env, results, RESULT_FAILED, "035-250-000");
        else
            set_result(env, results, RESULT_PASSED, NULL);
    } else {
        int failed = 0;
        each_drive(env, text, id, self, "addDriveInformation", &failed);
        if (failed)
            set_result(env, results, RESULT_FAILED, "035-251-000");
        else
            set_result(env, results, RESULT_PASSED, NULL);
    }
    free(text);
    free(id);
}
