package com.obraro.mobile

import android.opengl.GLSurfaceView
import java.lang.reflect.Proxy
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The host's GL surface: what a device gives a GLSurfaceView that the program sets a renderer on,
 * where Robolectric has no surface and no EGL. A GL thread of its own creates the surface once the
 * view is laid out (onSurfaceCreated, then onSurfaceChanged with the view's width and height, again
 * when that size changes), then draws a frame (onDrawFrame) for each one asked for
 * (RENDERMODE_WHEN_DIRTY: requestRender) or continuously, at most one a refresh of the host's
 * display ([HostDisplay.REFRESH_RATE]), as eglSwapBuffers paces a device's GL thread. The GPU calls
 * the renderer makes go to [HostGLES20], which draws nothing. The thread ends when the view leaves
 * its window, as a device's does, or when the test ends. Only while the host's display is on
 * (while the program runs): otherwise, as in Robolectric, no frame is drawn.
 */
@Implements(GLSurfaceView::class)
class HostGLSurfaceView : ShadowSurfaceView() {

    @RealObject
    private lateinit var view: GLSurfaceView

    private var glThread: GLThread? = null

    private var renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY

    @Implementation
    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        if (!HostDisplay.isOn) return
        glThread = GLThread(renderer).also {
            it.renderMode = renderMode
            it.start()
        }
    }

    @Implementation
    fun setRenderMode(renderMode: Int) {
        this.renderMode = renderMode
        glThread?.renderMode = renderMode
    }

    @Implementation
    fun getRenderMode(): Int = renderMode

    @Implementation
    fun requestRender() {
        glThread?.requestRender()
    }

    @Implementation
    fun onPause() {
        glThread?.setPaused(true)
    }

    @Implementation
    fun onResume() {
        glThread?.setPaused(false)
    }

    @Implementation
    fun queueEvent(event: Runnable) {
        glThread?.queueEvent(event)
    }

    @Implementation
    fun onDetachedFromWindow() {
        glThread?.exitAndWait()
        glThread = null
        reflector(GLSurfaceViewReflector::class.java, view).onDetachedFromWindow()
    }

    /** The program's GLSurfaceView code past the host's part. */
    @ForType(GLSurfaceView::class)
    interface GLSurfaceViewReflector {
        @Direct
        fun onDetachedFromWindow()
    }

    private inner class GLThread(private val renderer: GLSurfaceView.Renderer) : Thread("host GL thread") {

        private val lock = Object()

        /** The GL context of this thread: nothing is drawn through it (the renderer uses GLES20). */
        private val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { proxy, method, arguments ->
            when (method.name) {
                "equals" -> proxy === arguments[0]
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "host GL10"
                else -> null
            }
        } as GL10

        private val config = object : EGLConfig() {}

        var renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            set(value) = synchronized(lock) {
                field = value
                lock.notifyAll()
            }

        private var renderRequested = true
        private var paused = false
        private var exited = false
        private val events = ArrayList<Runnable>()

        fun requestRender() = synchronized(lock) {
            renderRequested = true
            lock.notifyAll()
        }

        fun setPaused(paused: Boolean) = synchronized(lock) {
            this.paused = paused
            // A device draws a frame on resume.
            if (!paused) renderRequested = true
            lock.notifyAll()
        }

        fun queueEvent(event: Runnable) = synchronized(lock) {
            events.add(event)
            lock.notifyAll()
        }

        fun exitAndWait() {
            synchronized(lock) {
                exited = true
                lock.notifyAll()
            }
            if (this !== currentThread()) join(EXIT_WAIT_MILLIS)
        }

        override fun run() {
            var created = false
            var width = 0
            var height = 0
            val start = System.nanoTime()
            while (true) {
                var event: Runnable? = null
                var sizeChanged = false
                synchronized(lock) {
                    while (true) {
                        if (exited || !HostDisplay.isOn) return
                        if (events.isNotEmpty()) {
                            event = events.removeAt(0)
                            break
                        }
                        // The surface has the view's size once the window has laid it out.
                        val w = view.width
                        val h = view.height
                        if (!paused && w > 0 && h > 0) {
                            if (!created || w != width || h != height) {
                                width = w
                                height = h
                                sizeChanged = true
                                break
                            }
                            if (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                                renderRequested = false
                                break
                            }
                        }
                        lock.wait(FRAME_NANOS / 1_000_000)
                    }
                }
                val due = event
                if (due != null) {
                    due.run()
                    continue
                }
                if (sizeChanged) {
                    if (!created) renderer.onSurfaceCreated(gl, config)
                    created = true
                    renderer.onSurfaceChanged(gl, width, height)
                }
                renderer.onDrawFrame(gl)
                // The swap waits for the display's next refresh.
                val sinceStart = System.nanoTime() - start
                val wait = FRAME_NANOS - sinceStart % FRAME_NANOS
                sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
            }
        }
    }

    companion object {
        private const val FRAME_NANOS = 1_000_000_000L / HostDisplay.REFRESH_RATE
        private const val EXIT_WAIT_MILLIS = 5_000L
    }
}
