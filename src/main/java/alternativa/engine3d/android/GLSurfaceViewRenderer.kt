/*
 * Connects GLSurfaceView callbacks to the engine Renderer. onSurfaceCreated prepares the renderer
 * when a new GL context appears and sets fixed culling, blending and depth state. onSurfaceChanged
 * stores the viewport size. onDrawFrame renders the current scene root and camera inside a trace
 * section and then notifies the frame-complete listener. Swapping the scene and camera and drawing
 * a frame share this object's monitor, so a swap never lands in the middle of a frame.
 */
package alternativa.engine3d.android

import alternativa.AlternativaLogger
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.utils.A3D
import alternativa.utils.tracer.TraceSection
import alternativa.utils.tracer.Tracer
import android.opengl.GLES20.GL_BACK
import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_CULL_FACE
import android.opengl.GLES20.GL_DEPTH_TEST
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class GLSurfaceViewRenderer(
        val renderer: Renderer,
        private var sceneRoot: Object3DContainer? = null,
        private var camera: Camera3D? = null
) : GLSurfaceView.Renderer {

    private var currentGLContext: GL10? = null

    @Volatile
    var frameCompleteListener: FrameCompleteListener? = null

    @Volatile
    var glSurfaceView: GLSurfaceView? = null

    /**
     * Stays 1×1 until onSurfaceChanged reports the real size.
     */
    private var surfaceWidth = 1
    private var surfaceHeight = 1

    private var isFirstFrame = true

    override fun onSurfaceCreated(glContext: GL10, eglConfig: EGLConfig) {
        // prepareNewContext runs only when the GL10 object differs from the one last seen, so a
        // repeated callback with the same context skips it.
        if (currentGLContext != glContext) {
            currentGLContext = glContext
            renderer.prepareNewContext()
        }
        A3D.glEnable(GL_CULL_FACE)
        A3D.glCullFace(GL_BACK)
        A3D.glDisable(GL_BLEND)
        A3D.glEnable(GL_DEPTH_TEST)
    }

    override fun onSurfaceChanged(glContext: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
    }

    @Synchronized
    fun setRootContainerAndCamera(sceneRoot: Object3DContainer, camera: Camera3D) {
        this.sceneRoot = sceneRoot
        this.camera = camera
    }

    fun requestRender() {
        // Does nothing while no view is attached.
        glSurfaceView?.requestRender()
    }

    @Synchronized
    override fun onDrawFrame(glContext: GL10?) {
        drawFrame()
    }

    private fun drawFrame() {
        Tracer.beginSection(RendererTraceSection.RENDER)

        try {
            render()
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        }

        Tracer.endSection()
    }

    private fun render() {
        // No frame is drawn and the listener is not called until both a camera and a scene root
        // are set.
        val camera = camera ?: return
        val sceneRoot = sceneRoot ?: return
        renderer.render(surfaceWidth, surfaceHeight, sceneRoot, camera)
        // The first frame that has a camera and a scene is rendered twice in a row before the
        // listener fires. Every later frame is rendered once.
        if (isFirstFrame) {
            isFirstFrame = false
            renderer.render(surfaceWidth, surfaceHeight, sceneRoot, camera)
        }
        frameCompleteListener?.onFrameComplete()
    }

    enum class RendererTraceSection : TraceSection {
        RENDER
    }

    interface FrameCompleteListener {
        fun onFrameComplete()
    }
}
