/*
 * Wraps an OpenGL framebuffer name: create generates it into buffer, and dispose deletes it.
 */
package alternativa.utils.resources.containers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

class FrameBufferResource(): GLResource() {

    /**
     * Zero until create runs.
     */
    var buffer = 0

    override fun create() {
        buffer = A3D.genFramebuffer()
    }

    override fun dispose() {
        A3D.deleteFramebuffer(buffer)
    }
}
