/*
 * Stand-in for the native library scsiTapeTest (the SCSI tape drive tests behind
 * com.ibm.providers.SCSITape.RunTapeTest). No drive can be had: each test is worked out from the
 * simulated drive in the machine file devices/tape.state (a block per drive, headed by the
 * DeviceID of its CIM_TapeDrive), read on every call:
 *   scsi_id     the drive's SCSI target id (-1: not known)
 *   responding  yes | no: whether the drive answers SCSI commands
 *   media       none | loaded | write_protected: the cartridge in the drive
 *   fault       none | the sense data (sense key, ASC, ASCQ as 6 hex digits) the drive reports
 *               when its self-test fails; a medium error (sense key 3) also fails load and eject
 *   tapealert   the TapeAlert flags the drive has set (numbers, comma separated)
 * Results: statusCode 1 passed, 2 no response, 3 no cartridge, 5 self-test failed, 6 load failed,
 * 7 eject failed; completed with a note: 12 nothing to eject, 13 write-protected cartridge (read
 * part only), 14 TapeAlert flags set. IBMerrorCode is 0, or (test number * 100 + statusCode) on a
 * failure; senseKey is the sense data or -1. A drive the file does not name gives no result (null).
 */
#include "machine.h"
#include <stdio.h>

#define TEST_PRESENCE 1
#define TEST_LOAD     2
#define TEST_SELF     3
#define TEST_RW       4
#define TEST_EJECT    5
#define TEST_ALERT    6

#define SENSE_NO_MEDIUM 0x023A00  /* not ready, medium not present */

static jobject run(JNIEnv *env, jstring device, int test)
{
    char *id = jstr(env, device);
    char *text = machine_read(env, "devices/tape.state");
    char value[256];
    jobject r = NULL;

    if (text != NULL && block_find(text, id) != NULL) {
        int scsi_id = -1, responding, sense = -1, status = 1, flag = 0;
        long fault = 0;
        char media[64];

        if (block_get(text, id, "scsi_id", value, sizeof value) && value[0]) scsi_id = atoi(value);
        block_get(text, id, "responding", value, sizeof value);
        responding = strcasecmp(value, "no") != 0;
        block_get(text, id, "media", media, sizeof media);
        if (block_get(text, id, "fault", value, sizeof value) && strcasecmp(value, "none") != 0)
            fault = strtol(value, NULL, 16);
        block_get(text, id, "tapealert", value, sizeof value);
        for (char *p = strtok(value, ", "); p != NULL; p = strtok(NULL, ", ")) {
            int f = atoi(p);
            if (f > 0 && (flag == 0 || f < flag)) flag = f;
        }

        int no_media = media[0] == '\0' || strcasecmp(media, "none") == 0;
        int medium_error = fault != 0 && (fault >> 16) == 3;

        if (!responding) status = 2;
        else if (test == TEST_LOAD && no_media) { status = 3; sense = SENSE_NO_MEDIUM; }
        else if (test == TEST_LOAD && medium_error) { status = 6; sense = (int) fault; }
        else if (test == TEST_SELF && fault != 0) { status = 5; sense = (int) fault; }
        else if (test == TEST_RW && no_media) { status = 3; sense = SENSE_NO_MEDIUM; }
        else if (test == TEST_RW && fault != 0) { status = 5; sense = (int) fault; }
        else if (test == TEST_RW && strcasecmp(media, "write_protected") == 0) status = 13;
        else if (test == TEST_EJECT && no_media) status = 12;
        else if (test == TEST_EJECT && medium_error) { status = 7; sense = (int) fault; }
        else if (test == TEST_ALERT && flag != 0) status = 14;

        r = new_object(env, "com/ibm/providers/SCSITape/Results");
        set_int(env, r, "statusCode", status);
        set_int(env, r, "senseKey", sense);
        set_int(env, r, "tapeAlertFlag", flag);
        set_int(env, r, "IBMerrorCode", status == 1 || status >= 12 ? 0 : test * 100 + status);
        set_int(env, r, "scsiId", scsi_id);
    }
    free(text);
    free(id);
    return r;
}

JNIEXPORT void JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_initClass(JNIEnv *env, jclass cls)
{
    /* nothing to set up: every call finds the classes and reads the drive state afresh */
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_presenceTest(JNIEnv *env, jclass cls, jstring dev)
{
    return run(env, dev, TEST_PRESENCE);
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_loadTapeTest(JNIEnv *env, jclass cls, jstring dev)
{
    return run(env, dev, TEST_LOAD);
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_driveSelfTest(JNIEnv *env, jclass cls, jstring dev)
{
    return run(env, dev, TEST_SELF);
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_driveRWSelfTest(JNIEnv *env, jclass cls, jstring dev)
{
    return run(env, dev, TEST_RW);
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_ejectTapeTest(JNIEnv *env, jclass cls, jstring dev)
{
    return run(env, dev, TEST_EJECT);
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_SCSITape_RunTapeTest_tapeAlertCheck(JNIEnv *env, jclass cls, jstring dev)
{
    return run(env, dev, TEST_ALERT);
}
