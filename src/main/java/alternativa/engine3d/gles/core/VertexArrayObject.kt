/*
 * Wraps a GL vertex array over one vertex buffer and one index buffer. create generates and binds
 * the array. bindBuffers then maps each named attribute and binds the index buffer, so create has
 * to run first for those bindings to go into this array.
 */
package alternativa.engine3d.gles.core

import alternativa.engine3d.core.Renderer
import alternativa.utils.A3D
import alternativa.utils.resources.GLResource
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class VertexArrayObject(
    val vbo: VertexBufferResource,
    val ibo: IndexBufferResource,
    private val attributes: List<Pair<String, Int>>
) :
    GLResource() {

    /**
     * Stays -1 until create runs.
     */
    private var index: Int = -1

    val indicesCount: Int

    init {
        // Copied once at construction.
        indicesCount = ibo.indexCount
    }

    fun getIndex(): Int {
        return index
    }

    override fun create() {
        index = A3D.genVertexArray()
        A3D.glBindVertexArray(index)
    }

    fun bindBuffers(renderer: Renderer) {
        var offset = 0

        // Attribute slots follow list order, and offsets add up the sizes. For example,
        // (position,3) and (uv,2) get offsets 0 and 3 in slots 0 and 1.
        attributes.forEachIndexed { attributeIndex, (name, size) ->
            renderer.setVertexBuffer(name, vbo, size, offset)
            A3D.glEnableVertexAttribArray(attributeIndex)
            offset += size
        }
        // Prepares the index buffer through the renderer before its buffer name is bound as the
        // element array.
        renderer.prepareResource(ibo)
        // 34963 = GL_ELEMENT_ARRAY_BUFFER
        A3D.glBindBuffer(34963, ibo.bufferName)
    }

    override fun dispose() {
        A3D.deleteVertexArray(index)
    }


}
