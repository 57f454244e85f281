/*
 * Stand-in for the JNI part of Android's EGL and GL bindings (com.google.android.gles_jni), a device
 * part that Robolectric lacks: javax.microedition.khronos stays outside its sandbox, so EGL10's
 * constants cannot initialise without these class initialisers. It holds no EGL: the tests hand the
 * GL classes an EGL10 of their own. Loaded as a JVM agent, which every class loader's lookup reaches.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
	return 0;
}

JNIEXPORT void JNICALL Java_com_google_android_gles_1jni_EGLImpl__1nativeClassInit(JNIEnv *env, jclass type) {
}

JNIEXPORT void JNICALL Java_com_google_android_gles_1jni_GLImpl__1nativeClassInit(JNIEnv *env, jclass type) {
}
