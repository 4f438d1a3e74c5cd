/*
 * Stand-in for 4MUtils, the Windows shell calls behind GarsaNia.ShowPdf
 * (ShellExecute and WinExec). It opens nothing: it says which file it
 * would open and answers as the shell does, above 32 when the file can
 * be read, else 2 (file not found).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static jint openFile(const char *file)
{
    if (file == NULL || access(file, R_OK) != 0)
        return 2;
    printf("4MUtils stand-in: opening %s\n", file);
    fflush(stdout);
    return 42;
}

JNIEXPORT jint JNICALL Java_GarsaNia_ShowPdf_ShellExecute(JNIEnv *env, jclass cls, jint window,
    jstring operation, jstring file, jstring params, jstring folder, jint show)
{
    const char *name;
    jint result;
    if (file == NULL)
        return 2;
    name = (*env)->GetStringUTFChars(env, file, NULL);
    result = openFile(name);
    (*env)->ReleaseStringUTFChars(env, file, name);
    return result;
}

JNIEXPORT jint JNICALL Java_GarsaNia_ShowPdf_WinExec(JNIEnv *env, jclass cls, jstring cmdLine, jint show)
{
    char program[4096];
    const char *line;
    size_t i;
    if (cmdLine == NULL)
        return 2;
    line = (*env)->GetStringUTFChars(env, cmdLine, NULL);
    for (i = 0; line[i] != '\0' && line[i] != ' ' && i < sizeof(program) - 1; i++)
        program[i] = (line[i] == '\\') ? '/' : line[i];
    program[i] = '\0';
    (*env)->ReleaseStringUTFChars(env, cmdLine, line);
    return openFile(program);
}
