/*
 * Collects interleaved vertices and named triangle surfaces, then packs them into a Geometry. One
 * VertexList is handed to every SurfaceBuilder this class creates, so all surfaces index into the
 * same vertex buffer, and normals computed by a surface are written there. Each vertex takes 8
 * floats: position, texture coordinate and normal.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Surface
import alternativa.engine3d.objects.mesh.Vertices
import alternativa.math.Vector3

class GeometryBuilder {

    internal var vertices: VertexList
    private var surfaces: MutableList<SurfaceBuilder>

    constructor() {
        vertices = VertexList()
        surfaces = mutableListOf()
    }

    constructor(source: Geometry) {
        vertices = VertexList(source.vertices.vertices.clone())
        surfaces = source.surfaces.mapTo(mutableListOf()) {
            // Each surface keeps its source name, indices and smoothing groups but is bound to the
            // newly built vertex list.
            SurfaceBuilder(it.name, vertices, it.indices, it.smoothGroups)
        }
    }

    fun surfaces(): List<SurfaceBuilder> = surfaces

    fun addSurface(name: String): SurfaceBuilder {
        val builder = SurfaceBuilder(name, vertices)
        surfaces.add(builder)
        return builder
    }

    fun addVertex(x: Float, y: Float, z: Float, u: Float = 0f, v: Float = 0f, nx: Float = 0f, ny: Float = 0f, nz: Float = 0f): Short {
        vertices.add(x, y, z, u, v, nx, ny, nz)
        // Returns the index of the vertex just appended: with two vertices already present, the
        // new one is index 2, ready for addFace.
        return (vertices.countVertices() - 1).toShort()
    }

    fun build(): Geometry {
        return Geometry(
            Vertices(vertices.buffer),
            surfaces.map { s ->
                Surface(s.name, s.indices, s.smoothingGroups)
            }
        )
    }

    fun addVertices(source: Vertices) {
        vertices.addAll(source)
    }

    // Each vertex occupies 8 floats: x, y, z, u, v, nx, ny, nz
    fun readXYZ(vertexIndex: Int, result: Vector3) {
        val i = vertexIndex * 8
        result.x = vertices[i]
        result.y = vertices[i + 1]
        result.z = vertices[i + 2]
    }

    fun readVertex(index: Short, vertex: Vertex) {
        vertex.seek(vertices.buffer, index)
    }

    fun countVertices(): Short = vertices.countVertices()

    fun calculateNormals() {
        surfaces.forEach { it.calculateNormals() }
    }

    /**
     * Removal is by instance; vertices the surface used stay in the shared list.
     */
    fun removeFaceGroup(group: SurfaceBuilder) {
        surfaces.remove(group)
    }

}
