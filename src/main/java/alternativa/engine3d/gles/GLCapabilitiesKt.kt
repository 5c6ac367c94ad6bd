/*
 * Runs a block with a throwaway OpenGL ES 2 context current on the calling thread, so GL queries
 * work without any window surface. It initializes the default display, picks one config that
 * supports ES 2 and pbuffers, creates a context and a 1x1 pbuffer, and makes them current. It then
 * runs the block and releases everything in reverse order.
 */
@file:JvmName("GLCapabilitiesKt")

package alternativa.engine3d.gles

import android.opengl.EGL14
import android.opengl.EGLConfig

internal fun executeInEGlContext(action: () -> Unit) {
    val display =
        EGL14.eglGetDisplay(0).takeIf { it != EGL14.EGL_NO_DISPLAY }
            ?: throw RuntimeException("Cannot get EGL display")
    try {
        val major = IntArray(1)
        val minor = IntArray(1)
        if (!EGL14.eglInitialize(display, major, 0, minor, 0)) {
            throw RuntimeException("Cannot initialize EGL")
        }
        val configAttributes = intArrayOf(
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val configsNum = IntArray(1)
        // The call aborts either on failure or on zero matching configs; configsNum is checked
        // because eglChooseConfig can succeed without finding a match.
        if (!EGL14.eglChooseConfig(
                display, configAttributes, 0, configs, 0, 1, configsNum, 0
            ) || configsNum[0] == 0
        ) {
            throw RuntimeException("Cannot choose EGL config")
        }
        val config = configs[0]
        val contextAttributes = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        )
        val context = EGL14.eglCreateContext(
            display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0
        ).takeIf { it != EGL14.EGL_NO_CONTEXT } ?: throw RuntimeException("Cannot create EGL context")
        try {
            val surfaceAttributes = intArrayOf(
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_NONE
            )
            val surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttributes, 0)
                    .takeIf { it != EGL14.EGL_NO_SURFACE } ?: throw RuntimeException("Cannot create pbuffer")
            try {
                if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                    throw RuntimeException("Cannot set current EGL context")
                }
                // Each nested finally releases only what was acquired before it. A throw from any
                // later step or from the block still unbinds the context, destroys the surface and
                // then the context, and terminates the display, in that order.
                try {
                    action()
                } finally {
                    EGL14.eglMakeCurrent(
                        display,
                        EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT
                    )
                }
            } finally {
                EGL14.eglDestroySurface(display, surface)
            }
        } finally {
            EGL14.eglDestroyContext(display, context)
        }
    } finally {
        EGL14.eglTerminate(display)
    }
}
