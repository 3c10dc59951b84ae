/*
 * ServiceHelper's native functions. The app's own server addresses and install token are not
 * shipped here: each function returns a setting (an environment variable) instead, and when the
 * setting is unset, the stub server of stubs/server on this machine.
 */
#include <jni.h>
#include <stdlib.h>

#define STUB_SERVER "http://localhost:8089/"

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL && *value != '\0' ? value : fallback);
}

/* Base URL of the install-count server; ends in '/' as Retrofit requires. */
JNIEXPORT jstring JNICALL
Java_com_galrebex_appsio_serviceHelper_ServiceHelper_getCount(JNIEnv *env, jobject thiz) {
    return setting(env, "APPSIO_COUNT_URL", STUB_SERVER);
}

/* Token sent with the install count. */
JNIEXPORT jstring JNICALL
Java_com_galrebex_appsio_serviceHelper_ServiceHelper_getCountT(JNIEnv *env, jobject thiz) {
    return setting(env, "APPSIO_COUNT_TOKEN", "local-install-token");
}

/* Address of the privacy-policy page. */
JNIEXPORT jstring JNICALL
Java_com_galrebex_appsio_serviceHelper_ServiceHelper_getPri(JNIEnv *env, jobject thiz) {
    return setting(env, "APPSIO_PRIVACY_URL", STUB_SERVER "privacy.html");
}

/* Base URL of the promo server; ends in '/' as Retrofit requires. */
JNIEXPORT jstring JNICALL
Java_com_galrebex_appsio_serviceHelper_ServiceHelper_getPromo(JNIEnv *env, jobject thiz) {
    return setting(env, "APPSIO_PROMO_URL", STUB_SERVER);
}
