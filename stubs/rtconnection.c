/* Stand-in for the maker's native PC/SC part, librtconnection: keeps the application it is handed,
   and makes the real socket pairs of the RtCore stand-in. */
#include <jni.h>
#include <sys/socket.h>

static jobject application;

JNIEXPORT void JNICALL
Java_ru_ralvitor_rtpcscbridge_RtPcscBridge_setNativeAppContext(JNIEnv *env, jclass cls, jobject app) {
    application = (*env)->NewGlobalRef(env, app);
}

JNIEXPORT jboolean JNICALL
Java_ru_ralvitor_rttransport_RtCore_socketPair(JNIEnv *env, jclass cls, jintArray fds) {
    int pair[2];
    if (socketpair(AF_UNIX, SOCK_STREAM, 0, pair) != 0) {
        return JNI_FALSE;
    }
    (*env)->SetIntArrayRegion(env, fds, 0, 2, pair);
    return JNI_TRUE;
}
