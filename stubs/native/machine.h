/*
 * Stand-in infrastructure shared by the native device stand-ins (no outside library): reads a
 * state file of the simulated machine through the Java helper standin.Machine (so the system
 * property machine.dir applies), on every call, and parses its plain format:
 *
 *     # comment
 *     key = value              (lines before the first block: the whole machine)
 *     [device id]              (a block per device, its id compared without case)
 *     key = value
 *
 * plus small helpers to build Java objects and set their fields.
 */
#ifndef STANDIN_MACHINE_H
#define STANDIN_MACHINE_H

#include <jni.h>
#include <ctype.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

/* The whole state file (malloc'd, caller frees), or NULL when the machine has no such file. */
static inline char *machine_read(JNIEnv *env, const char *name)
{
    jclass cls = (*env)->FindClass(env, "standin/Machine");
    if (cls == NULL) return NULL;
    jmethodID read = (*env)->GetStaticMethodID(env, cls, "read", "(Ljava/lang/String;)Ljava/lang/String;");
    if (read == NULL) return NULL;
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, cls, read, (*env)->NewStringUTF(env, name));
    if (text == NULL || (*env)->ExceptionCheck(env)) return NULL;
    const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, text, utf);
    return copy;
}

/* A Java string as a malloc'd C string ("" for null). */
static inline char *jstr(JNIEnv *env, jstring s)
{
    if (s == NULL) return strdup("");
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

static inline char *trim(char *s)
{
    while (*s && isspace((unsigned char) *s)) s++;
    char *e = s + strlen(s);
    while (e > s && isspace((unsigned char) e[-1])) *--e = '\0';
    return s;
}

/*
 * Walks the entries of one block: *pos starts at the block's first line (from block_find) and
 * is advanced; fills key and value (trimmed, inside the text, which is changed in place) and
 * returns 1, or 0 at the end of the block.
 */
static inline int block_next(char **pos, char **key, char **value)
{
    char *p = *pos;
    while (p != NULL && *p) {
        char *nl = strchr(p, '\n');
        if (nl != NULL) *nl = '\0';
        char *next = nl != NULL ? nl + 1 : p + strlen(p);
        char *line = trim(p);
        if (line[0] == '[') { *pos = NULL; return 0; }
        char *eq = strchr(line, '=');
        p = next;
        if (line[0] == '#' || eq == NULL) continue;
        *eq = '\0';
        *key = trim(line);
        *value = trim(eq + 1);
        *pos = p;
        return 1;
    }
    *pos = NULL;
    return 0;
}

/*
 * The first line of the block headed [id] (id NULL: the lines before the first block), or NULL.
 * Only finds blocks; call it on a fresh copy of the text when the block's entries are walked.
 */
static inline char *block_find(char *text, const char *id)
{
    if (text == NULL) return NULL;
    if (id == NULL) return text;
    size_t n = strlen(id);
    for (char *p = text; p != NULL && *p; ) {
        while (*p == ' ' || *p == '\t') p++;
        if (*p == '[') {
            char *close = strchr(p, ']');
            char *nl = strchr(p, '\n');
            if (close != NULL && (nl == NULL || close < nl) && (size_t) (close - p - 1) == n
                    && strncasecmp(p + 1, id, n) == 0)
                return nl != NULL ? nl + 1 : close + 1;
        }
        p = strchr(p, '\n');
        if (p != NULL) p++;
    }
    return NULL;
}

/* The id of the next block header at or after p (copied into id), and the line after it; NULL at the end. */
static inline char *block_header(char *p, char *id, size_t size)
{
    while (p != NULL && *p) {
        while (*p == ' ' || *p == '\t') p++;
        char *nl = strchr(p, '\n');
        char *close = strchr(p, ']');
        if (*p == '[' && close != NULL && (nl == NULL || close < nl)) {
            size_t n = (size_t) (close - p - 1);
            if (n >= size) n = size - 1;
            memcpy(id, p + 1, n);
            id[n] = '\0';
            return nl != NULL ? nl + 1 : close + 1;
        }
        p = nl != NULL ? nl + 1 : NULL;
    }
    return NULL;
}

/* The value of key in the block (copied into out, "" when missing); returns 1 when found. */
static inline int block_get(const char *text, const char *id, const char *key, char *out, size_t size)
{
    out[0] = '\0';
    if (text == NULL) return 0;
    char *copy = strdup(text);
    char *pos = block_find(copy, id);
    char *k, *v;
    int found = 0;
    while (pos != NULL && block_next(&pos, &k, &v)) {
        if (strcasecmp(k, key) == 0) {
            strncpy(out, v, size - 1);
            out[size - 1] = '\0';
            found = 1;
            break;
        }
    }
    free(copy);
    return found;
}

/* Splits s in place at sep into at most max trimmed fields; returns how many. */
static inline int split(char *s, char sep, char **fields, int max)
{
    int n = 0;
    while (n < max) {
        char *e = strchr(s, sep);
        if (e != NULL) *e = '\0';
        fields[n++] = trim(s);
        if (e == NULL) break;
        s = e + 1;
    }
    return n;
}

/* Splits s in place into at most max blank-separated words; returns how many. */
static inline int words(char *s, char **out, int max)
{
    int n = 0;
    char *save = NULL;
    for (char *w = strtok_r(s, " \t", &save); w != NULL && n < max; w = strtok_r(NULL, " \t", &save))
        out[n++] = w;
    return n;
}

/* A new object of the class by its ()V constructor. */
static inline jobject new_object(JNIEnv *env, const char *cls_name)
{
    jclass cls = (*env)->FindClass(env, cls_name);
    if (cls == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, cls, init);
}

static inline void set_int(JNIEnv *env, jobject obj, const char *field, jint v)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "I");
    if (id != NULL) (*env)->SetIntField(env, obj, id, v);
}

static inline void set_bool(JNIEnv *env, jobject obj, const char *field, int v)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "Z");
    if (id != NULL) (*env)->SetBooleanField(env, obj, id, v ? JNI_TRUE : JNI_FALSE);
}

static inline void set_str(JNIEnv *env, jobject obj, const char *field, const char *v)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "Ljava/lang/String;");
    if (id != NULL) (*env)->SetObjectField(env, obj, id, (*env)->NewStringUTF(env, v));
}

/* Calls obj.method(arg) for a one-argument void method. */
static inline void call_void(JNIEnv *env, jobject obj, const char *method, const char *sig, jobject arg)
{
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), method, sig);
    if (id != NULL) (*env)->CallVoidMethod(env, obj, id, arg);
}

/* A Java String[] of the given C strings. */
static inline jobjectArray string_array(JNIEnv *env, char **values, int n)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jobjectArray a = (*env)->NewObjectArray(env, n, cls, NULL);
    for (int i = 0; i < n; i++)
        (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, values[i]));
    return a;
}

#endif
