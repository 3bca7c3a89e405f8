/*
 * Holds vertex and fragment shader source strings, which must be set before create(); create()
 * compiles each one, attaches both to a new GL program, links it, and returns what the
 * onProgramCreated hook returns. use() and getUniformLocation work on the program handle stored by
 * create(), so they assume create() has already run on the GL thread.
 */
package com.cmcm.gl.engine.oes;

import android.opengl.GLES20;

public class ShaderProgram {
    private String vertexShader;
    private String fragmentShader;
    private int program;

    public void setVertexShader(String vertexShader) {
        this.vertexShader = vertexShader;
    }

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** Needs the GL thread. */
    public boolean create() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return onProgramCreated();
    }

    /**
     * Runs after linking. Subclasses can override it to look up uniforms; this base version just
     * returns true.
     */
    public boolean onProgramCreated() {
        return true;
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
