// Stand-in for the device's EGL context binding: the real one loads the device's GL library
// (GLImpl, native), which the Robolectric device lacks, as soon as EGL10.EGL_NO_CONTEXT is made.
// This one holds the context handle and has no GL of its own (libGDX draws through DeviceGL).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    /**
     * Returns null, where Android's binding returns its GL object, so no GL comes from the context
     * here.
     */
    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
