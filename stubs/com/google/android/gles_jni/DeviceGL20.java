// Stand-in for the device's OpenGL ES 2.0 driver, which the JVM lacks: every GL20 call does
// nothing and answers zero, except the five libGDX needs to go on: a version string, non-zero
// shader and program handles, and shaders that compile and programs that link.
package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class DeviceGL20 {

    private DeviceGL20() {
    }

    public static GL20 create() {
        int[] handles = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetString":
                    return ((Integer) args[0]) == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
                case "glCreateShader":
                case "glCreateProgram":
                    return ++handles[0];
                case "glGetShaderiv":
                case "glGetProgramiv":
                    int pname = (Integer) args[1];
                    if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ((IntBuffer) args[2]).put(0, GL20.GL_TRUE);
                    return null;
                default:
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == float.class) return 0f;
                    if (type == void.class) return null;
                    return type == String.class ? "" : null;
            }
        });
    }
}
