/*
 * Wraps an OpenGL renderbuffer name: create generates it into buffer, and dispose deletes it.
 */
package alternativa.utils.resources.containers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

class RenderBufferResource(): GLResource() {

    /**
     * Zero until create runs.
     */
    var buffer = 0

    override fun create() {
        buffer = A3D.genRenderbuffer()
    }

    override fun dispose() {
        A3D.deleteRenderbuffer(buffer)
    }
}
