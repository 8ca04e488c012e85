// Stand-in for the device's OpenGL ES driver, which the JVM lacks: every call of the given GL
// interface (GL10 or libGDX's GL20) does nothing and answers zero, except the five libGDX needs
// to go on: a version string, non-zero shader and program handles, and shaders that compile and
// programs that link.
package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class DeviceGL {

    private static int handles;

    private DeviceGL() {
    }

    public static <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetString":
                    return ((Integer) args[0]) == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
                case "glCreateShader":
                case "glCreateProgram":
                    return ++handles;
                case "glGetShaderiv":
                case "glGetProgramiv":
                    int pname = (Integer) args[1];
                    if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ((IntBuffer) args[2]).put(0, GL20.GL_TRUE);
                    return null;
                default:
                    Class<?> result = method.getReturnType();
                    if (result == boolean.class) return false;
                    if (result == int.class) return 0;
                    if (result == float.class) return 0f;
                    if (result == String.class) return "";
                    return null;
            }
        }));
    }
}
