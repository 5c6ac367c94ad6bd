package com.obraro.mobile

import android.opengl.GLES20
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's answer to what the program asks of the GPU's driver: Robolectric has no OpenGL ES, so
 * `GLES20.glGetString` would give null where a device names its driver. This gives what a plain
 * OpenGL ES 2.0 driver reports (no extensions), so the program takes the paths it takes on such a
 * device. The host applies it with `@Config(shadows = [HostGLES20::class])`.
 */
@Implements(GLES20::class)
class HostGLES20 {
    companion object {
        @JvmStatic
        @Implementation
        fun glGetString(name: Int): String = when (name) {
            GLES20.GL_VENDOR -> "Host"
            GLES20.GL_RENDERER -> "Host software renderer"
            GLES20.GL_VERSION -> "OpenGL ES 2.0"
            GLES20.GL_SHADING_LANGUAGE_VERSION -> "OpenGL ES GLSL ES 1.00"
            else -> ""
        }
    }
}
