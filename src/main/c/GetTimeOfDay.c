/* Native part of tallatro.hirestime.GetTimeOfDay: the time of day in seconds and microseconds. */
#include <jni.h>
#include <sys/time.h>
#include "tallatro_hirestime_GetTimeOfDay.h"

JNIEXPORT jlongArray JNICALL Java_tallatro_hirestime_GetTimeOfDay_getTime(JNIEnv *env, jobject self)
{
    struct timeval now;
    jlong time[2];
    jlongArray result = (*env)->NewLongArray(env, 2);
    if (result == NULL) {
        return NULL;
    }
    gettimeofday(&now, NULL);
    time[0] = now.tv_sec;
    time[1] = now.tv_usec;
    (*env)->SetLongArrayRegion(env, result, 0, 2, time);
    return result;
}
