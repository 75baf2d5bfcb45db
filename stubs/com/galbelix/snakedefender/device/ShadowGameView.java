// Stand-in for the device's GL thread: GLSurfaceView (libGDX's game view) starts no thread of its
// own here. Device plays the GL thread: it calls the renderer's callbacks itself, and the events
// that the UI thread queues for the GL thread (libGDX's pause) run at once, as the GL thread
// would pick them up while the UI thread waits for them.
package com.galbelix.snakedefender.device;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGameView extends ShadowGLSurfaceView {
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    /**
     * Draws no frame, where Android's view wakes its GL thread to render one.
     */
    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        event.run();
    }
}
