/*
 * Builds a flat square quad for a decal. The quad lies in the plane perpendicular to normal, is
 * centered 15 normal-lengths out from position, and reaches radius along each in-plane axis. Two
 * axes perpendicular to the normal are derived with cross products. They are scaled, and four
 * corners with uv from 0 to 1 are written. Only the texture of the given material is reused,
 * wrapped in a DecalMaterial. render queues the quad on the Decals stage, and only while decals
 * are enabled in the renderer.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.decal.DecalMaterial
import alternativa.math.Vector3
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf

import com.carrotsearch.hppc.FloatArrayList

import kotlin.math.sqrt

import tanks.material.paint.texture.SingleTextureMaterial

class Decal(
    position: Vector3,
    normal: Vector3,
    radius: Float,
    material: SingleTextureMaterial
) : Object3D() {
    private val materialEntry: MaterialEntry

    private companion object {
        /**
         * The indices list the two triangles in both windings, so the quad has triangles facing
         * either way.
         */
        private val ibo: IndexBufferResource = IndexBufferResource(
            indices = shortArrayListOf(
                0, 1, 2, 0, 2, 3,
                0, 2, 1, 0, 3, 2
            )
        )
    }

    init {
        val v1 = Vector3()
        val yAxis = Vector3.Y_AXIS
        // If the normal is within about 18 degrees of +Y, its cross product with Y would be tiny,
        // so X is used as the helper axis. A normal of exactly -Y gives a dot of -1 and still
        // picks Y, which makes the cross product zero and falls into the fallback below.
        val a1 = if (yAxis.x * normal.x + yAxis.y * normal.y + yAxis.z * normal.z >= 0.95) {
            Vector3.X_AXIS
        } else {
            Vector3.Y_AXIS
        }
        // v1 = normal × a1, which is perpendicular to the normal.
        v1.x = normal.y * a1.z - normal.z * a1.y
        v1.y = normal.z * a1.x - normal.x * a1.z
        v1.z = normal.x * a1.y - normal.y * a1.x
        val lengthSq = v1.x * v1.x + v1.y * v1.y + v1.z * v1.z
        // A zero-length result means every component is 0, so setting x alone yields the unit X
        // axis. For a normal of (0,-1,0), v1 becomes (1,0,0).
        if (lengthSq == 0f) {
            v1.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSq)
            v1.x = v1.x * invLength
            v1.y = v1.y * invLength
            v1.z = v1.z * invLength
        }
        val v2 = Vector3()
        // v2 = normal × v1 is perpendicular to both, so v1 and v2 span the decal's plane.
        v2.x = normal.y * v1.z - normal.z * v1.y
        v2.y = normal.z * v1.x - normal.x * v1.z
        v2.z = normal.x * v1.y - normal.y * v1.x
        val lengthSq2 = v2.x * v2.x + v2.y * v2.y + v2.z * v2.z
        if (lengthSq2 == 0f) {
            v2.x = 1f
        } else {
            val invLength2 = 1f / sqrt(lengthSq2)
            v2.x = v2.x * invLength2
            v2.y = v2.y * invLength2
            v2.z = v2.z * invLength2
        }
        // After scaling, the corners sit at plus or minus radius along each axis, so the quad is
        // 2*radius on a side.
        v1.scale(radius)
        v2.scale(radius)
        val vertices = FloatArrayList()
        // The center is offset by 15 times the normal, which places the quad on the normal's side
        // of position.
        val x = position.x + normal.x * 15f
        val y = position.y + normal.y * 15f
        val z = position.z + normal.z * 15f
        // There are 5 floats per vertex (position, u, v). The corners in order are -v1-v2 (0,0),
        // -v1+v2 (0,1), +v1+v2 (1,1) and +v1-v2 (1,0), matching indices 0 to 3.
        vertices.add(x - v1.x - v2.x)
        vertices.add(y - v1.y - v2.y)
        vertices.add(z - v1.z - v2.z)
        vertices.add(0f)
        vertices.add(0f)
        vertices.add(x - v1.x + v2.x)
        vertices.add(y - v1.y + v2.y)
        vertices.add(z - v1.z + v2.z)
        vertices.add(0f)
        vertices.add(1f)
        vertices.add(x + v1.x + v2.x)
        vertices.add(y + v1.y + v2.y)
        vertices.add(z + v1.z + v2.z)
        vertices.add(1f)
        vertices.add(1f)
        vertices.add(x + v1.x - v2.x)
        vertices.add(y + v1.y - v2.y)
        vertices.add(z + v1.z - v2.z)
        vertices.add(1f)
        vertices.add(0f)
        val vbo = VertexBufferResource(
            floatsPerVertex = 5,
            vertices = vertices
        )
        val decalMaterial = DecalMaterial(
            texture = material.texture
        )
        materialEntry = MaterialEntry(this, decalMaterial, vbo, ibo)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        if (renderer.decalsEnabled)
            renderer.addMaterialEntry(Renderer.Stage.Decals, materialEntry)
    }
}
