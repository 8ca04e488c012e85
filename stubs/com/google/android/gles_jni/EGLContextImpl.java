// Stand-in for the device's EGL context (Android's com.google.android.gles_jni), whose natives
// are missing on the JVM. Compiled into the project's output, it is found before Android's own.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
