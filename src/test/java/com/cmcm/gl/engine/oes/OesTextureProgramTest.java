/*
 * Runs OesTextureProgram in a Robolectric sandbox where a shadow GLES20 appends each intercepted
 * GL call to a static string and keeps the last uploaded matrix. The single test then checks the
 * call order and the matrix argument: two compile-and-attach pairs, then a link, then a matrix
 * upload to the location the shadow hands out for "textureTransform".
 */
package com.cmcm.gl.engine.oes;

import static org.junit.Assert.*;

import android.opengl.GLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.*;
import org.robolectric.internal.SandboxTestRunner;
import org.robolectric.internal.bytecode.SandboxConfig;

@RunWith(SandboxTestRunner.class)
@SandboxConfig(shadows = OesTextureProgramTest.ShadowGLES20.class)
public class OesTextureProgramTest {
    @Implements(GLES20.class)
    public static class ShadowGLES20 {
        /**
         * Static and never reset, so the exact-string assertion depends on nothing else in this
         * sandbox appending to it first.
         */
        static String calls = "";
        static float[] matrix;

        @Implementation
        protected static void glCompileShader(int shader) {
            calls += " compile" + shader;
        }

        @Implementation
        protected static void glAttachShader(int program, int shader) {
            calls += " attach" + shader;
        }

        @Implementation
        protected static void glLinkProgram(int program) {
            calls += " link";
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            // Only "textureTransform" resolves (to 5), so "matrix5" in the expected string shows
            // the upload used that looked-up location.
            return name.equals("textureTransform") ? 5 : -1;
        }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            calls += " matrix" + location;
            matrix = value;
        }
    }

    @Test
    public void createLinksBothShadersThenUploadsTransformToCachedLocation() {
        OesTextureProgram program = new OesTextureProgram();
        assertTrue(program.create());
        program.use();
        float[] m = new float[16];
        program.setTextureTransform(m);
        // Both shaders appear as 0 because glCreateShader has no shadow here.
        assertEquals(" compile0 attach0 compile0 attach0 link matrix5", ShadowGLES20.calls);
        // assertSame checks that the caller's array reference itself reached glUniformMatrix4fv.
        assertSame(m, ShadowGLES20.matrix);
    }
}
