package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

/**
 * A line mesh in which every two consecutive indices form one segment. The vertices are xyz float
 * triples.
 */
open class WireframeMesh protected constructor(color: Int, lineWidth: Float) : Object3D() {

    private val vertices = FloatArrayList()
    protected val vertexBuffer = VertexBufferResource(3, vertices)
    private val indicies = ShortArrayList()
    protected val indexBuffer = IndexBufferResource(indicies)
    private val material: WireframeMaterial = WireframeMaterial(color, lineWidth)
    private val materialEntry: MaterialEntry = MaterialEntry(this, material, vertexBuffer, indexBuffer)

    /**
     * Color of lines.
     */
    var color: Int
        get() {
            return material.color
        }
        set(value) {
            material.color = value
        }

    /**
     * Constructs a wireframe mesh based on another mesh.
     *
     * @param source another mesh
     * @param color color of lines
     * @param lineWidth width of lines
     */
    constructor(source: Mesh, color: Int, lineWidth: Float) : this(color, lineWidth) {
        // Triangle indices from the source refer to these copied vertices, so they are reused as
        // line endpoints without remapping.
        source.geometry.vertices.copyTo(vertices, 3)
        for (surface in source.geometry.surfaces) {
            val faceCount = surface.faceCount
            // Face i occupies indices 3i, 3i+1 and 3i+2.
            for (i in 0 until faceCount) {
                val va = surface.get(i * 3)
                val vb = surface.get((i * 3) + 1)
                val vc = surface.get((i * 3) + 2)
                surface.getSmoothGroups(i)
                // Each triangle adds all three of its edges with no deduplication, so an edge
                // shared by two triangles is stored and drawn twice.
                addEdge(va, vb)
                addEdge(vb, vc)
                addEdge(vc, va)
            }
        }
    }

    /**
     * Constructs a wireframe mesh, where each edge of it is ordered pair of 3D vectors that represent coordinates of its endpoints.
     *
     * @param lines edges of mesh
     * @param color color of lines
     * @param lineWidth width of lines
     */
    constructor(lines: List<Pair<Vector3, Vector3>>, color: Int, lineWidth: Float) : this(color, lineWidth) {
        lines.forEachIndexed { index, pair ->
            val start = pair.first
            val end = pair.second
            addVertex(start.x, start.y, start.z)
            addVertex(end.x, end.y, end.z)
            // Pair k adds vertices 2k and 2k+1. For example, the pair at index 2 uses vertices 4
            // and 5.
            val vertexIndex = index * 2
            // Indices are Short, so toShort wraps to negative values once a vertex index passes
            // 32767.
            addEdge(vertexIndex.toShort(), (vertexIndex + 1).toShort())
        }
    }

    /**
     * Add a vertex.
     *
     * @param x x-coordinate of vertex
     * @param y y-coordinate of vertex
     * @param z z-coordinate of vertex
     */
    protected fun addVertex(x: Float, y: Float, z: Float) {
        vertices.add(x)
        vertices.add(y)
        vertices.add(z)
    }

    /**
     * Add a polygon edge.
     *
     * @param index1 first index
     * @param index2 second index
     */
    protected fun addEdge(index1: Short, index2: Short) {
        indicies.add(index1)
        indicies.add(index2)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        // The property is copied to a local so that the null check holds for the call below.
        val renderStage = renderStage
        if (renderStage != null) {
            renderer.addMaterialEntry(renderStage, materialEntry)
        } else {
            // With no stage set, the mesh is drawn in the opaque stage.
            renderer.addMaterialEntry(Renderer.Stage.Opaque, materialEntry)
        }
    }

    /**
     * The mesh owns both buffers, so it releases them together with itself.
     */
    override fun dispose() {
        super.dispose()
        vertexBuffer.dispose()
        indexBuffer.dispose()
    }
}
