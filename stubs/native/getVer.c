/*
 * Stand-in for the native library getVer (the Windows file-version reader behind
 * com.ibm.utils.toolbox.fileVersion). No Windows files can be had: the version resources are the
 * simulated ones in the machine file files/versions.state, read on every call, one line a file:
 *   <path> = major.minor.build.private   (a fixed version block: the four numbers are set)
 *   <path> = <any other text>            (only a version string, no fixed block)
 * getFileVerNative sets MajorNum, MinorNum, BuildNum, PrivatePartNum, bUsedFixedRootBlock and
 * version on the object; it returns false, setting nothing, for a file the machine does not have.
 */
#include "machine.h"
#include <stdio.h>

JNIEXPORT jboolean JNICALL Java_com_ibm_utils_toolbox_fileVersion_getFileVerNative(JNIEnv *env, jobject self, jstring file)
{
    char *path = jstr(env, file);
    char *text = machine_read(env, "files/versions.state");
    jboolean found = JNI_FALSE;
    char *pos = text, *k, *v;

    while (pos != NULL && block_next(&pos, &k, &v)) {
        if (strcasecmp(k, path) != 0) continue;
        int n[4];
        char end;
        int fixed = sscanf(v, "%d.%d.%d.%d%c", &n[0], &n[1], &n[2], &n[3], &end) == 4;
        if (fixed) {
            set_int(env, self, "MajorNum", n[0]);
            set_int(env, self, "MinorNum", n[1]);
            set_int(env, self, "BuildNum", n[2]);
            set_int(env, self, "PrivatePartNum", n[3]);
        }
        set_bool(env, self, "bUsedFixedRootBlock", fixed);
        set_str(env, self, "version", v);
        found = JNI_TRUE;
        break;
    }
    free(text);
    free(path);
    return found;
}
