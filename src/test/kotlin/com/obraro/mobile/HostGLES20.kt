package com.obraro.mobile

import android.opengl.GLES20
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's answer to what the program asks of the GPU's driver: Robolectric has no OpenGL ES.
 * This answers as a plain OpenGL ES 2.0 driver (no extensions) that draws nothing: `glGetString`
 * names the driver, so the program takes the paths it takes on such a device; what the program
 * creates (textures, buffers, framebuffers, renderbuffers, shaders, programs) gets an id of its
 * own (buffers are tracked until deleted); shaders compile and programs link, with no active
 * attributes or uniforms; framebuffers are complete; `glGetIntegerv` gives the driver's limits, a
 * common phone's ([LIMITS]). Every other call does nothing. The host applies it with
 * `@Config(shadows = [HostGLES20::class])`.
 */
@Implements(GLES20::class)
class HostGLES20 {
    companion object {
        /** The last id given out; ids start at 1, as 0 names no object in GL. */
        private val lastId = AtomicInteger()

        /** The driver's limits, by the `glGetIntegerv` name; a name not here reads 0. */
        private val LIMITS = mapOf(
            GLES20.GL_MAX_TEXTURE_SIZE to 4096,
            GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE to 4096,
            GLES20.GL_MAX_RENDERBUFFER_SIZE to 4096,
            GLES20.GL_MAX_TEXTURE_IMAGE_UNITS to 16,
            GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS to 32,
            GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS to 16,
            GLES20.GL_MAX_VERTEX_ATTRIBS to 16,
            GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS to 256,
            GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS to 224,
            GLES20.GL_MAX_VARYING_VECTORS to 15
        )

        @JvmStatic
        @Implementation
        fun glGetString(name: Int): String = when (name) {
            GLES20.GL_VENDOR -> "Host"
            GLES20.GL_RENDERER -> "Host software renderer"
            GLES20.GL_VERSION -> "OpenGL ES 2.0"
            GLES20.GL_SHADING_LANGUAGE_VERSION -> "OpenGL ES GLSL ES 1.00"
            else -> ""
        }

        private fun generate(n: Int, ids: IntArray, offset: Int) {
            for (i in 0 until n) ids[offset + i] = lastId.incrementAndGet()
        }

        @JvmStatic
        @Implementation
        fun glGenTextures(n: Int, textures: IntArray, offset: Int) = generate(n, textures, offset)

        /** Buffers given out and not yet deleted. */
        val liveBuffers: MutableSet<Int> = ConcurrentHashMap.newKeySet()

        @JvmStatic
        @Implementation
        fun glGenBuffers(n: Int, buffers: IntArray, offset: Int) {
            generate(n, buffers, offset)
            for (i in 0 until n) liveBuffers += buffers[offset + i]
        }

        @JvmStatic
        @Implementation
        fun glDeleteBuffers(n: Int, buffers: IntArray, offset: Int) {
            for (i in 0 until n) liveBuffers -= buffers[offset + i]
        }

        @JvmStatic
        @Implementation
        fun glGenFramebuffers(n: Int, framebuffers: IntArray, offset: Int) = generate(n, framebuffers, offset)

        @JvmStatic
        @Implementation
        fun glGenRenderbuffers(n: Int, renderbuffers: IntArray, offset: Int) = generate(n, renderbuffers, offset)

        @JvmStatic
        @Implementation
        fun glCreateShader(type: Int): Int = lastId.incrementAndGet()

        @JvmStatic
        @Implementation
        fun glCreateProgram(): Int = lastId.incrementAndGet()

        @JvmStatic
        @Implementation
        fun glGetShaderiv(shader: Int, pname: Int, params: IntArray, offset: Int) {
            params[offset] = if (pname == GLES20.GL_COMPILE_STATUS) GLES20.GL_TRUE else 0
        }

        @JvmStatic
        @Implementation
        fun glGetProgramiv(program: Int, pname: Int, params: IntArray, offset: Int) {
            params[offset] = when (pname) {
                GLES20.GL_LINK_STATUS, GLES20.GL_VALIDATE_STATUS -> GLES20.GL_TRUE
                else -> 0
            }
        }

        @JvmStatic
        @Implementation
        fun glGetShaderInfoLog(shader: Int): String = ""

        @JvmStatic
        @Implementation
        fun glGetProgramInfoLog(program: Int): String = ""

        @JvmStatic
        @Implementation
        fun glGetIntegerv(pname: Int, params: IntArray, offset: Int) {
            params[offset] = LIMITS[pname] ?: 0
        }

        @JvmStatic
        @Implementation
        fun glCheckFramebufferStatus(target: Int): Int = GLES20.GL_FRAMEBUFFER_COMPLETE
    }
}
