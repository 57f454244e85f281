/*
 * Stand-in for libbasketball3, the game's native GL engine and renderer, which is not part of this
 * project. Each native method that the Java code declares logs what it received through
 * android.util.Log (tag "basketball3-engine") and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *format, ...) {
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "basketball3-engine"),
			(*env)->NewStringUTF(env, line));
}

/* Copies a Java string into buffer; null gives "null". */
static const char *text(JNIEnv *env, jstring string, char *buffer, size_t size) {
	if (string == NULL) {
		return "null";
	}
	const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
	snprintf(buffer, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, string, chars);
	return buffer;
}

static jint int_field(JNIEnv *env, jobject object, const char *name) {
	jclass type = (*env)->GetObjectClass(env, object);
	return (*env)->GetIntField(env, object, (*env)->GetFieldID(env, type, name, "I"));
}

static jfloat float_field(JNIEnv *env, jobject object, const char *name) {
	jclass type = (*env)->GetObjectClass(env, object);
	return (*env)->GetFloatField(env, object, (*env)->GetFieldID(env, type, name, "F"));
}

static jboolean boolean_field(JNIEnv *env, jobject object, const char *name) {
	jclass type = (*env)->GetObjectClass(env, object);
	return (*env)->GetBooleanField(env, object, (*env)->GetFieldID(env, type, name, "Z"));
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeEnvJ2C(JNIEnv *env, jclass type,
		jstring settingsPath, jstring externalPath, jstring apkPath, jstring extra) {
	char settings[512], external[512], apk[512], more[512];
	engine_log(env, "nativeEnvJ2C settings=%s external=%s apk=%s extra=%s",
			text(env, settingsPath, settings, sizeof settings), text(env, externalPath, external, sizeof external),
			text(env, apkPath, apk, sizeof apk), text(env, extra, more, sizeof more));
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeSendInputText(JNIEnv *env, jclass type,
		jstring input) {
	char buffer[512];
	engine_log(env, "nativeSendInputText %s", text(env, input, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeSendEvent(JNIEnv *env, jclass type,
		jobject event) {
	if (int_field(env, event, "mType") == 0) {
		engine_log(env, "nativeSendEvent mouse id=%d action=%d x=%.1f y=%.1f", int_field(env, event, "mID"),
				int_field(env, event, "mAction"), float_field(env, event, "mX"), float_field(env, event, "mY"));
	} else {
		engine_log(env, "nativeSendEvent key keycode=%d char=%d pressed=%d alt=%d shift=%d sym=%d",
				int_field(env, event, "mKeycode"), int_field(env, event, "mUChar"),
				boolean_field(env, event, "mIsPressed"), boolean_field(env, event, "mIsAltPressed"),
				boolean_field(env, event, "mIsShiftPressed"), boolean_field(env, event, "mIsSymPressed"));
	}
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeOnSurfaceCreated(JNIEnv *env, jclass type,
		jfloat dip, jint glVersion, jboolean fullVersion, jboolean lowPhone) {
	engine_log(env, "nativeOnSurfaceCreated dip=%.2f gl=%d full=%d low=%d", dip, glVersion, fullVersion, lowPhone);
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeOnSurfaceChanged(JNIEnv *env, jclass type,
		jint width, jint height) {
	engine_log(env, "nativeOnSurfaceChanged %dx%d", width, height);
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeDrawIteration(JNIEnv *env, jclass type) {
	engine_log(env, "nativeDrawIteration");
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeOnSurfaceDestroyed(JNIEnv *env, jclass type) {
	engine_log(env, "nativeOnSurfaceDestroyed");
}

JNIEXPORT void JNICALL Java_com_daltaro_library_RootActivity_nativeTextureLoader(JNIEnv *env, jclass type) {
	engine_log(env, "nativeTextureLoader");
}

JNIEXPORT void JNICALL Java_com_daltaro_library_SoundEngine_nativeLoadCompleted(JNIEnv *env, jclass type,
		jint soundId, jint status) {
	engine_log(env, "nativeLoadCompleted sound=%d status=%d", soundId, status);
}

JNIEXPORT void JNICALL Java_com_daltaro_library_ads_AdTapjoyFS_nativeDirectPlayEvent(JNIEnv *env, jclass type,
		jint uid, jint event) {
	engine_log(env, "nativeDirectPlayEvent uid=%d event=%d", uid, event);
}

JNIEXPORT void JNICALL Java_com_daltaro_library_ads_AdTapjoyFS_nativeTapJoyGetPoints(JNIEnv *env, jclass type,
		jint points) {
	engine_log(env, "nativeTapJoyGetPoints %d", points);
}
