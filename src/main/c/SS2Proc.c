/* SS2Proc: the native part of GarsaNia.ProcessID for POSIX systems. */
#include <jni.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_GarsaNia_ProcessID__1getPid(JNIEnv *env, jclass cls)
{
    return (jint) getpid();
}

JNIEXPORT jint JNICALL Java_GarsaNia_ProcessID_getpgid(JNIEnv *env, jclass cls, jint pid)
{
    return (jint) getpgid((pid_t) pid);
}
