// Stand-in for the device's GPU check: the Robolectric device has no OpenGL ES, so libGDX's
// AndroidGraphics.checkGL20() (an EGL query) is answered "OpenGL ES 2.0 present". Nothing else
// of AndroidGraphics is replaced.
package com.galbelix.snakedefender.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // True even where libGDX's own check would find no OpenGL ES 2.0.
        return true;
    }
}
