/*
 * Builds an offscreen render target: a framebuffer with an RGBA colour texture and a renderbuffer,
 * depth-only below GLES 3 and depth-stencil from 3 on. create allocates everything at the current
 * size. resize records a new size and reallocates the GL storage only while the target exists.
 * dispose releases all three objects and clears the created flag.
 */
package alternativa.utils.resources.textures

import alternativa.utils.A3D
import alternativa.utils.resources.containers.FrameBufferResource
import alternativa.utils.resources.containers.RenderBufferResource

class RenderTargetTextureResource(
    width: Int,
    height: Int,
    private val glesVersion: Int
) : TextureSlot() {

    /**
     * Set at the end of create and cleared in dispose; resize uses it to decide whether there is
     * GL storage to reallocate.
     */
    private var isCreated = false
    override val repeat: Boolean = false
    override val transparent: Boolean = false

    val framebuffer = FrameBufferResource()
    private val depthBuffer = RenderBufferResource()

    /**
     * Changed only through resize; create reads the current values, so a resize made before create
     * takes effect at creation.
     */
    override var width: Int = width
        private set
    override var height: Int = height
        private set

    override fun create() {
        framebuffer.create()
        // The framebuffer is bound first so the attachment calls below attach to it.
        A3D.glBindFramebuffer(36160, framebuffer.buffer) // GL_FRAMEBUFFER
        texture = A3D.genTexture()
        A3D.glBindTexture(3553, texture) // GL_TEXTURE_2D
        // Passing null allocates storage without supplying pixel data.
        A3D.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null) // GL_RGBA, GL_UNSIGNED_BYTE
        A3D.glTexParameteri(3553, 10241, 9728) // GL_TEXTURE_MIN_FILTER, GL_NEAREST
        A3D.glTexParameteri(3553, 10240, 9728) // GL_TEXTURE_MAG_FILTER, GL_NEAREST
        A3D.glTexParameteri(3553, 10242, 33071) // GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE
        A3D.glTexParameteri(3553, 10243, 33071) // GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE
        A3D.glFramebufferTexture2D(36160, 36064, 3553, texture, 0) // GL_COLOR_ATTACHMENT0

        depthBuffer.create()
        A3D.glBindRenderbuffer(36161, depthBuffer.buffer) // GL_RENDERBUFFER
        if (glesVersion < 3) {
            A3D.glRenderbufferStorage(36161, 33189, width, height) // GL_DEPTH_COMPONENT16
            A3D.glFramebufferRenderbuffer(36160, 36096, 36161, depthBuffer.buffer) // GL_DEPTH_ATTACHMENT
        } else {
            A3D.glRenderbufferStorage(36161, 35056, width, height) // GL_DEPTH24_STENCIL8
            A3D.glFramebufferRenderbuffer(36160, 33306, 36161, depthBuffer.buffer) // GL_DEPTH_STENCIL_ATTACHMENT
        }
        // Binding 0 restores the default renderbuffer and framebuffer, so later calls do not act
        // on this target.
        A3D.glBindRenderbuffer(36161, 0)
        A3D.glBindFramebuffer(36160, 0)
        isCreated = true
    }

    /**
     * Меняет размер текстуры рендера.
     * @param width  ширина
     * @param height высота
     */
    fun resize(width: Int, height: Int) {
        // An unchanged size returns early and makes no GL calls.
        if (this.width == width && this.height == height) return
        this.width = width
        this.height = height
        // Если ресурс уже создан, то нужно изменить параметры его текстуры и буфера глубины
        if (isCreated) {
            A3D.glBindTexture(3553, texture)
            A3D.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null)
            A3D.glBindRenderbuffer(36161, depthBuffer.buffer) // GL_RENDERBUFFER
            // Picks the same depth format as create for the given GLES version.
            A3D.glRenderbufferStorage(36161, if (glesVersion < 3) 33189 else 35056, width, height)
            A3D.glBindRenderbuffer(36161, 0)
        }
    }

    override fun dispose() {
        isCreated = false
        framebuffer.dispose()
        depthBuffer.dispose()
        A3D.deleteTexture(texture)
    }
}
