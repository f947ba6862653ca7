/*
 * native-lib: the JNI library the app loads with System.loadLibrary("native-lib").
 * It stands in for the app's own native library, whose values are not in these sources.
 * Each function returns the JVM system property named for it, or null when it is unset:
 *   SessionManager.getPlatform()           -> cyrenix.platform
 *   SignUpFragment.getRecaptchaSiteKey()   -> cyrenix.recaptchaSiteKey
 */
#include <jni.h>

static jstring system_property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    if (key == NULL) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}

JNIEXPORT jstring JNICALL
Java_com_cyrenix_managers_SessionManager_getPlatform(JNIEnv *env, jclass clazz) {
    return system_property(env, "cyrenix.platform");
}

JNIEXPORT jstring JNICALL
Java_com_cyrenix_consumer_fragments_SignUpFragment_getRecaptchaSiteKey(JNIEnv *env, jobject thiz) {
    return system_property(env, "cyrenix.recaptchaSiteKey");
}
