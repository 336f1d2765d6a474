/*
 * Stand-in for the native library scalrxe (the Scalability and RXE port library behind
 * com.ibm.providers.ScalRXE.RunScalRXETest). No such hardware can be had: the ports and their
 * cables are the simulated ones in the machine file devices/scalrxe.state, read on every call:
 *   present  yes | no: whether the server has scalability / RXE (Remote eXpansion) ports
 *   port     name | where its cable goes | ok | no_cable | wrong_port | link_down, one line a port
 * getInstances: statusCode 1 when present. CheckScalRXE: a line per port in testResult,
 * statusCode 1 when every port is ok, else 0. DrawScalRXE: the diagram of the server and its
 * cables in tab (box-drawing characters, 40 x 40) and, row by row, in testResult; statusCode 1.
 * Without the hardware both give statusCode 2 (IBMerrorCode 0: nothing to test).
 */
#include "machine.h"
#include <stdio.h>

#define SIZE 40

JNIEXPORT void JNICALL Java_com_ibm_providers_ScalRXE_RunScalRXETest_initClass(JNIEnv *env, jclass cls)
{
    /* nothing to set up: every call finds the classes and reads the port state afresh */
}

static int present(const char *text)
{
    char value[16];
    return text != NULL && block_get(text, NULL, "present", value, sizeof value) && strcasecmp(value, "yes") == 0;
}

static void add_line(JNIEnv *env, jobject r, jstring line)
{
    jfieldID fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, r), "testResult", "Ljava/util/Vector;");
    jobject v = (*env)->GetObjectField(env, r, fid);
    call_void(env, v, "addElement", "(Ljava/lang/Object;)V", line);
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_ScalRXE_RunScalRXETest_getInstances(JNIEnv *env, jclass cls)
{
    jobject r = new_object(env, "com/ibm/providers/ScalRXE/Results");
    char *text = machine_read(env, "devices/scalrxe.state");
    set_int(env, r, "statusCode", present(text) ? 1 : 2);
    free(text);
    return r;
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_ScalRXE_RunScalRXETest_CheckScalRXE(JNIEnv *env, jclass cls, jstring device)
{
    jobject r = new_object(env, "com/ibm/providers/ScalRXE/Results");
    char *text = machine_read(env, "devices/scalrxe.state");
    char line[512];
    int bad = 0;

    if (!present(text)) {
        set_int(env, r, "statusCode", 2);
    } else {
        char *pos = text, *k, *v;
        while (block_next(&pos, &k, &v)) {
            char *f[3];
            if (strcasecmp(k, "port") != 0 || split(v, '|', f, 3) != 3) continue;
            if (strcasecmp(f[2], "ok") == 0)
                snprintf(line, sizeof line, "%s: cable to %s: OK", f[0], f[1]);
            else if (strcasecmp(f[2], "no_cable") == 0)
                snprintf(line, sizeof line, "%s: no cable detected (expected a cable to %s)", f[0], f[1]);
            else if (strcasecmp(f[2], "wrong_port") == 0)
                snprintf(line, sizeof line, "%s: cable is not connected to %s", f[0], f[1]);
            else
                snprintf(line, sizeof line, "%s: cable to %s: no link", f[0], f[1]);
            bad += strcasecmp(f[2], "ok") != 0;
            add_line(env, r, (*env)->NewStringUTF(env, line));
        }
        if (bad == 0)
            snprintf(line, sizeof line, "All scalability and RXE ports and cables are configured correctly.");
        else
            snprintf(line, sizeof line, "%d port(s) not configured correctly: check the cables listed above.", bad);
        add_line(env, r, (*env)->NewStringUTF(env, line));
        set_int(env, r, "statusCode", bad == 0 ? 1 : 0);
    }
    free(text);
    return r;
}

/* Writes s into row y of the grid from column x on (ASCII text), up to column end. */
static void put(jchar grid[SIZE][SIZE], int y, int x, int end, const char *s)
{
    for (; *s && x < end; s++, x++) grid[y][x] = (unsigned char) *s;
}

JNIEXPORT jobject JNICALL Java_com_ibm_providers_ScalRXE_RunScalRXETest_DrawScalRXE(JNIEnv *env, jclass cls, jstring device)
{
    jobject r = new_object(env, "com/ibm/providers/ScalRXE/Results");
    char *text = machine_read(env, "devices/scalrxe.state");
    jchar grid[SIZE][SIZE];
    int rows = 0;

    if (!present(text)) {
        set_int(env, r, "statusCode", 2);
        free(text);
        return r;
    }
    for (int y = 0; y < SIZE; y++)
        for (int x = 0; x < SIZE; x++) grid[y][x] = ' ';

    /* the server's box: 18 wide, a row per port, each cable drawn out of its right side */
    const int w = 18;
    grid[0][0] = 0x250C; grid[0][w - 1] = 0x2510;
    for (int x = 1; x < w - 1; x++) grid[0][x] = grid[2][x] = 0x2500;
    grid[1][0] = grid[1][w - 1] = 0x2502;
    put(grid, 1, 2, w - 1, "This server");
    grid[2][0] = 0x251C; grid[2][w - 1] = 0x2524;
    rows = 3;

    char *pos = text, *k, *v;
    while (block_next(&pos, &k, &v) && rows < SIZE - 1) {
        char *f[3];
        if (strcasecmp(k, "port") != 0 || split(v, '|', f, 3) != 3) continue;
        grid[rows][0] = 0x2502;
        put(grid, rows, 2, w - 1, f[0]);
        grid[rows][w - 1] = 0x251C;
        grid[rows][w] = 0x2500;
        grid[rows][w + 1] = strcasecmp(f[2], "ok") == 0 ? 0x2500 : 'x';
        put(grid, rows, w + 3, SIZE, strcasecmp(f[2], "ok") == 0 ? f[1] : f[2]);
        rows++;
    }
    grid[rows][0] = 0x2514; grid[rows][w - 1] = 0x2518;
    for (int x = 1; x < w - 1; x++) grid[rows][x] = 0x2500;
    rows++;

    jfieldID fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, r), "tab", "[[C");
    jobjectArray tab = (jobjectArray) (*env)->GetObjectField(env, r, fid);
    for (int y = 0; y < SIZE; y++) {
        jcharArray row = (jcharArray) (*env)->GetObjectArrayElement(env, tab, y);
        (*env)->SetCharArrayRegion(env, row, 0, SIZE, grid[y]);
    }
    for (int y = 0; y < rows; y++) {
        int len = SIZE;
        while (len > 0 && grid[y][len - 1] == ' ') len--;
        add_line(env, r, (*env)->NewString(env, grid[y], len));
    }
    set_int(env, r, "statusCode", 1);
    free(text);
    return r;
}
