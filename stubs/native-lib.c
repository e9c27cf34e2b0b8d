/*
 * Stand-in for the missing native library "native-lib" behind best.edtphoto.NativeLib.
 * Each getter returns a setting of this machine: the Java system property of the given key,
 * else the environment variable of the same key, else "". The stand-in server
 * (stubs/standin/StandInServer.java) sets them to its own addresses; nothing here is the original value.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *key) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, key));
    if (value != NULL) return (jstring) value;
    const char *fromEnv = getenv(key);
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : "");
}

#define GETTER(name, key) \
    JNIEXPORT jstring JNICALL Java_best_edtphoto_NativeLib_##name(JNIEnv *env, jobject self) { return setting(env, key); }

GETTER(getZipUrl, "NATIVELIB_ZIP_URL")
GETTER(getZipPass, "NATIVELIB_ZIP_PASS")
GETTER(getAccessKey, "NATIVELIB_ACCESS_KEY")
GETTER(getSecretKey, "NATIVELIB_SECRET_KEY")
GETTER(getApiKey, "NATIVELIB_API_KEY")
GETTER(getFaceSwapUrl, "NATIVELIB_FACE_SWAP_URL")
GETTER(getApiUrl, "NATIVELIB_API_URL")
