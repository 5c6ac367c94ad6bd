/*
 * Batches many sprite quads into one vertex buffer and one index buffer. Each add appends four
 * vertices and six indices. compose wraps the accumulated lists in buffers and creates the
 * material entry, and render queues that entry on the ComposedSprite stage. compose must run
 * before render, because materialEntry is lateinit and reading it earlier throws.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.utils.add
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class ComposedSprite(val material: Material) : Object3D() {
    private lateinit var materialEntry: MaterialEntry
    /**
     * Counts the vertices added so far and serves as the base index for the next quad. After one
     * quad it is 4, so the second quad's indices are 4,5,6 and 4,6,7.
     */
    private var verticesCount = 0
    private val vertices = FloatArrayList()
    private val indices = ShortArrayList()

    fun add(x: Float, y: Float, z: Float, width: Float, height: Float) {
        indices.add(verticesCount + 0)
        indices.add(verticesCount + 1)
        indices.add(verticesCount + 2)
        indices.add(verticesCount + 0)
        indices.add(verticesCount + 2)
        indices.add(verticesCount + 3)
        // All four vertices carry the same x, y, z, and only their uv tells the corners apart. No
        // corner offset is computed here; width and height travel with each vertex instead.
        addVertex(
            x = x,
            y = y,
            z = z,
            u = 0f,
            v = 0f,
            width = width,
            height = height
        )
        addVertex(
            x = x,
            y = y,
            z = z,
            u = 1f,
            v = 0f,
            width = width,
            height = height
        )
        addVertex(
            x = x,
            y = y,
            z = z,
            u = 1f,
            v = 1f,
            width = width,
            height = height
        )
        addVertex(
            x = x,
            y = y,
            z = z,
            u = 0f,
            v = 1f,
            width = width,
            height = height
        )
        verticesCount += 4
    }

    fun compose() {
        val vbo = VertexBufferResource(
            floatsPerVertex = 7,
            vertices = vertices
        )
        val ibo = IndexBufferResource(
            indices = indices
        )
        materialEntry = MaterialEntry(this, material, vbo, ibo)
    }

    /**
     * Vertex layout is 7 floats: position (3), uv (2), then width and height, both stored doubled.
     * This must match floatsPerVertex = 7 in compose.
     */
    private fun addVertex(x: Float,
                          y: Float,
                          z: Float,
                          u: Float,
                          v: Float,
                          width: Float,
                          height: Float) {
        vertices.add(x)
        vertices.add(y)
        vertices.add(z)
        vertices.add(u)
        vertices.add(v)
        vertices.add(width * 2f)
        vertices.add(height * 2f)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        renderer.addMaterialEntry(Renderer.Stage.ComposedSprite, materialEntry)
    }
}
