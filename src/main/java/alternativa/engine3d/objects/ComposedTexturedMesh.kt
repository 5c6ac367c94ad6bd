/*
 * Merges several geometries, each with its own texture, into a single mesh. Every vertex gets the
 * index of its texture inserted after uv, so one ComposedMeshMaterial holding the whole texture
 * list can sample the right one. The constructor walks the source map, appends the vertices and
 * the offset indices, and then builds the buffers, the vertex array object and the material in one
 * pass. render queues the entry for the opaque stage, and also for the shadow stage when shadows
 * are enabled.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.utils.add
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

import tanks.material.paint.map.ComposedMeshMaterial

class ComposedTexturedMesh(source: Map<GLTexture, Geometry>) : Object3D() {
    private val textures: MutableList<GLTexture> = ArrayList()
    private val vertices: FloatArrayList = FloatArrayList()
    private val indices: ShortArrayList = ShortArrayList()
    private val materialEntry: ComposedMaterialEntry

    init {
        source.forEach { (t, u) ->
            add(u, t)
        }
        materialEntry = createMaterialEntry()
    }

    private fun add(geom: Geometry, texture: GLTexture) {
        // The id is the list size before the add, so it equals this texture's position in
        // textures. Ids therefore follow the map's iteration order.
        prepareVertices(geom, textures.size)
        textures.add(texture)
    }

    private fun prepareVertices(geom: Geometry, id: Int) {
        // Counts the vertices already stored, at 9 floats each. If the first geometry has 4
        // vertices (36 floats), the second geometry's indices are shifted by 4.
        val verticesOffset = vertices.size() / 9
        val source = geom.vertices
        // Source vertex: position(3), uv(2), normal(3); the texture id is inserted after uv.
        for (k in 0 until source.size step 8) {
            val x = source[k]
            val y = source[k + 1]
            val z = source[k + 2]
            val u = source[k + 3]
            val v = source[k + 4]
            val nx = source[k + 5]
            val ny = source[k + 6]
            val nz = source[k + 7]

            vertices.add(x)
            vertices.add(y)
            vertices.add(z)
            vertices.add(u)
            vertices.add(v)
            // The id is stored as a float because it shares the float vertex buffer.
            vertices.add(id.toFloat())
            vertices.add(nx)
            vertices.add(ny)
            vertices.add(nz)
        }

        // Face i of each surface reads its three vertex indices from positions 3i, 3i+1 and 3i+2,
        // then rebases them to this mesh's vertex range.
        geom.surfaces.forEach { s ->
            for (i in 0 until s.faceCount) {
                val index = i * 3
                val a = s[index]
                val b = s[index + 1]
                val c = s[index + 2]
                s.getSmoothGroups(i)
                indices.add(a + verticesOffset)
                indices.add(b + verticesOffset)
                indices.add(c + verticesOffset)
            }
        }
    }

    private fun createMaterialEntry(): ComposedMaterialEntry {
        val vbo = VertexBufferResource(
            floatsPerVertex = 9,
            vertices = vertices
        )
        val ibo = IndexBufferResource(
            indices = indices
        )
        val vao = VertexArrayObject(vbo, ibo, getAttributes())
        val material = ComposedMeshMaterial(textures)
        return ComposedMaterialEntry(vao, this, material)
    }

    /**
     * Attribute sizes 3+2+1+3 add up to the 9 floats per vertex, and their order must match the
     * order written in prepareVertices.
     */
    private fun getAttributes(): List<Pair<String, Int>> {
        return listOf(
            "vertex" to 3,
            "uv" to 2,
            "textureId" to 1,
            "normal" to 3
        )
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        renderer.addMaterialEntry(Renderer.Stage.Opaque, materialEntry)
        if (renderer.shadows.enabled) {
            renderer.addMaterialEntry(Renderer.Stage.Shadows, materialEntry)
        }
    }

    /**
     * Keeps the vertex array object so that draw can hand it to ComposedMeshMaterial, casting the
     * base material field back to that type.
     */
    private class ComposedMaterialEntry(
        val vao: VertexArrayObject,
        object3D: Object3D,
        material: ComposedMeshMaterial
    ) : MaterialEntry(object3D, material, vao.vbo, vao.ibo) {
        override fun draw(renderer: Renderer, camera: Camera3D) {
            (material as ComposedMeshMaterial).draw(renderer, camera, object3d, vao)
        }
    }
}
