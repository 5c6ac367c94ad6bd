/*
 * Outline for an existing mesh. It reuses the parent's vertex buffer and turns each triangle of
 * every surface into three index pairs, one per edge. It then exposes a MaterialEntry that draws
 * those indices with an OutlineMaterial whose colour follows color.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Surface
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.ShortArrayList

import tanks.material.paint.outline.OutlineMaterial

class OutlineMesh {
    private val vertexBuffer: VertexBufferResource
    private val outlineMaterial: OutlineMaterial
    private val indexBuffer: IndexBufferResource
    val entry: MaterialEntry

    /**
     * The initial 0 is never pushed to the material, which keeps its constructor values until
     * color is first assigned.
     */
    var color : Int = 0
        set(color) {
            field = color
            outlineMaterial.red = red(color)
            outlineMaterial.green = green(color)
            outlineMaterial.blue = blue(color)
        }

    constructor(parent: Mesh) {
        vertexBuffer = parent.geometry.vertices.vbo

        outlineMaterial = OutlineMaterial(7f, 0f, 0f, 0f)

        val indices = ShortArrayList()
        val buffers: List<Surface> = parent.geometry.surfaces
        var i = 0
        val size = buffers.size
        while (i < size) {
            val b = buffers[i]
            var j = 0
            val faces = b.faceCount
            while (j < faces) {
                val a = b[j * 3]
                val bb = b[j * 3 + 1]
                val c = b[j * 3 + 2]
                b.getSmoothGroups(j)

                // An edge shared by two triangles is emitted once for each, giving six indices per
                // face: two faces yield 12.
                indices.add(a)
                indices.add(bb)
                indices.add(bb)
                indices.add(c)
                indices.add(a)
                indices.add(c)
                j++
            }
            i++
        }
        indexBuffer = IndexBufferResource(indices)
        entry = MaterialEntry(parent, outlineMaterial, vertexBuffer, indexBuffer)
    }
}
