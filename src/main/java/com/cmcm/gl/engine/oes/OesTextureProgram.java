/*
 * Draws geometry textured from an external OES texture, passing each texture coordinate through a
 * caller-supplied 4x4 matrix and then mirroring its vertical axis. onProgramCreated must run
 * before setTextureTransform so that the cached uniform location is valid.
 */
package com.cmcm.gl.engine.oes;

import android.opengl.GLES20;

public class OesTextureProgram extends ShaderProgram {
    /**
     * Location of the textureTransform uniform; it stays 0 until onProgramCreated looks it up.
     */
    private int transformLocation;

    public OesTextureProgram() {
        // Each coordinate is transformed as a point (z 0, w 1), and then y is flipped, so a
        // transformed y of 0.25 samples at 0.75.
        setVertexShader(
                "uniform mat4 MATRIX_MVP;      \n" +
                        "attribute vec2 a_texCoord;      \n" +
                        "attribute vec4 a_position;      \n" +
                        "uniform mat4 textureTransform;   \n" +
                        "varying vec2 v_texCoord;      \n" +

                        "void main() {      \n" +
                        "gl_Position = MATRIX_MVP * a_position;      \n" +
                        "vec2 tempTexCoord = (textureTransform * vec4(a_texCoord.x,a_texCoord.y,0.,1.)).xy;   \n" +
                        "v_texCoord = vec2(tempTexCoord.x,1.-tempTexCoord.y);   \n" +
                        "}");
        // The extension directive must come first, because samplerExternalOES is only declared
        // through it.
        setFragmentShader(
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;      \n" +
                        "varying vec2 v_texCoord;      \n" +
                        "uniform samplerExternalOES sTexture;      \n" +

                        "void main() {      \n" +
                        " gl_FragColor = texture2D(sTexture, v_texCoord);      \n" +
                        "}");
    }

    @Override
    public boolean onProgramCreated() {
        transformLocation = getUniformLocation("textureTransform");
        return super.onProgramCreated();
    }

    public void setTextureTransform(float[] textureTransform) {
        // glUniform writes to the program currently in use, so call this while this program is
        // bound. The array is read as one column-major matrix starting at index 0.
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, textureTransform, 0);
    }
}
