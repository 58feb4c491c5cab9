/*
 * Small GLES 2.0 helpers. floatToBuffer packs vertex data, createProgram compiles two shaders
 * through loadShader and links them, and generateTexture with generateFramebuffer set up an
 * offscreen render target. The two texture helpers leave the texture and framebuffer bindings at
 * 0, so callers must bind what they need afterwards.
 */
package com.jd.jdrtc;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers; all but floatToBuffer need a current GL context.
 */
public class GLTools {
    public static FloatBuffer floatToBuffer(float[] values) {
        // Four bytes per float, in native order and direct memory as GL requires for client
        // arrays; 8 floats give a 32-byte buffer.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put moves the position to the end, so it is reset to 0 for GL to read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Returns 0 when a shader fails to compile or the program fails to link.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // 0 is never a valid GL object name, so it doubles as the failure value.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Attached shaders are only flagged for deletion and live until their program is deleted,
        // so deleting them right after linking is allowed.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] != GLES20.GL_TRUE) {
            // A failed link deletes the program, so a 0 result leaves no program behind.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            // A shader that fails to compile is deleted before 0 is returned.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * A linear-filtered, edge-clamped 2D texture with no storage yet.
     */
    public static int generateTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding keeps later texture calls from changing this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Gives the texture RGBA storage of the given size and attaches it as the colour buffer of a new framebuffer.
     */
    public static int generateFramebuffer(int texture, int width, int height) {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates storage without filling it. At 1280×720 that is 3,686,400 bytes
        // whose content is undefined until first drawn.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Both bindings return to 0, so drawing into the new framebuffer needs an explicit
        // glBindFramebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return framebuffers[0];
    }
}
