// Stand-in for the device's GPU: a GL20 (and the GL10 that the GL thread hands to the renderer)
// that draws nothing, reports every shader compiled and every program linked, and hands out ids
// for textures, buffers, shaders, programs, frame and render buffers.
package com.galbelix.snakedefender.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DeviceGL implements InvocationHandler {
    private int lastId;

    /** A GL20 that is also the GL10 given to the renderer callbacks. */
    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, new DeviceGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("toString")) return "DeviceGL";
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (name.equals("equals")) return proxy == args[0];
        if (name.equals("glGetString")) {
            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 device stand-in" : "device stand-in";
        }
        // Any shader or program value queried reads as 1, so compile and link status always pass;
        // a GPU reports real values, attribute and uniform counts included.
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            IntBuffer params = (IntBuffer) args[2];
            params.put(params.position(), 1);
            return null;
        }
        // Framebuffers always report complete, and other queries give 0, false or an empty string.
        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (type == int.class) return ++lastId;
            if (args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer ids = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, ++lastId);
            }
            return null;
        }
        if (type == String.class) return "";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return null;
    }
}
