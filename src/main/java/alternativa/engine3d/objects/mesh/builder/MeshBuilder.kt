/*
 * Edits a copy of a Mesh's geometry together with its transform and materials, then produces a new
 * Mesh. The constructor copies the geometry into a GeometryBuilder, records each surface's
 * material by surface name, and copies position, rotation and scale. toGlobalSpace bakes that
 * transform into vertex positions and normals and resets it to identity. build applies the
 * builder's materials and transform to the new Mesh.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class MeshBuilder(val source: Mesh) {

    val geometryBuilder = GeometryBuilder(source.geometry)
    /**
     * Keyed by surface name, so if two surfaces share a name the later surface's material wins;
     * surfaces added later through addSurface get no entry.
     */
    private val materials: MutableMap<String, Material> = mutableMapOf<String, Material>().apply {
        putAll(source.geometry.surfaces.mapIndexed { i, surface -> surface.name to source.getMaterial(i) })
    }

    var tag: Any? = null
    var x = source.x
    var y = source.y
    var z = source.z
    var rotationX = source.rotationX
    var rotationY = source.rotationY
    var rotationZ = source.rotationZ
    var scaleX = source.scaleX
    var scaleY = source.scaleY
    var scaleZ = source.scaleZ

    fun toGlobalSpace() {
        // composeMatrix writes only the upper three rows, so the zero-initialized m[3], m[7] and
        // m[11], with m[15] = 1, keep the bottom row at 0, 0, 0, 1.
        val m = FloatArray(16).apply {
            this[0] = 1f
            this[5] = 1f
            this[10] = 1f
            this[15] = 1f
        }
        composeMatrix(m)
        val v = geometryBuilder.vertices
        val nv = v.countVertices()
        // Each matrix column already carries its scale, so dividing by the scale squared turns R·S
        // into R·S⁻¹ for normals without inverting a matrix; with scaleX = 2, no rotation and
        // normal (1, 0, 0), this gives 2 · 0.25 = 0.5, renormalized to 1.
        val isx = 1f / (scaleX * scaleX)
        val isy = 1f / (scaleY * scaleY)
        val isz = 1f / (scaleZ * scaleZ)

        for (i in 0 until nv) {
            val si = i * 8
            val x = 0 + si
            val y = 1 + si
            val z = 2 + si
            val xn = 5 + si
            val yn = 6 + si
            val zn = 7 + si
            val vx = v[x]
            val vy = v[y]
            val vz = v[z]
            val nx = v[xn]
            val ny = v[yn]
            val nz = v[zn]
            v[x] = vx * m[0] + vy * m[4] + vz * m[8] + m[12]
            v[y] = vx * m[1] + vy * m[5] + vz * m[9] + m[13]
            v[z] = vx * m[2] + vy * m[6] + vz * m[10] + m[14]
            // Normals use only the inverse transpose of the 3x3 part, so translation does not
            // change their direction. They are renormalized afterwards.
            val tnx = nx * m[0] * isx + ny * m[4] * isy + nz * m[8] * isz
            val tny = nx * m[1] * isx + ny * m[5] * isy + nz * m[9] * isz
            val tnz = nx * m[2] * isx + ny * m[6] * isy + nz * m[10] * isz
            val len = sqrt(tnx * tnx + tny * tny + tnz * tnz)
            // A zero-length normal stays zero instead of being divided by zero.
            val inv = if (len > 0f) 1f / len else 1f
            v[xn] = tnx * inv
            v[yn] = tny * inv
            v[zn] = tnz * inv
        }

        // The transform is now baked into the vertices, so it resets to identity; otherwise build
        // would hand the same transform to the new Mesh and it would be applied twice.
        x = 0f
        y = 0f
        z = 0f
        scaleX = 1f
        scaleY = 1f
        scaleZ = 1f
        rotationX = 0f
        rotationY = 0f
        rotationZ = 0f
    }

    // Fills the scale, rotation and translation parts of a column-major 4x4 matrix
    private fun composeMatrix(m: FloatArray) {
        val cosX = cos(rotationX)
        val sinX = sin(rotationX)
        val cosY = cos(rotationY)
        val sinY = sin(rotationY)
        val cosZ = cos(rotationZ)
        val sinZ = sin(rotationZ)

        val cosZSinY = cosZ * sinY
        val sinZSinY = sinZ * sinY
        val sinXScaleY = sinX * scaleY
        val cosXScaleY = scaleY * cosX
        val cosXScaleZ = cosX * scaleZ
        val sinXScaleZ = sinX * scaleZ

        m[0] = cosY * scaleX * cosZ
        m[4] = cosZSinY * sinXScaleY - sinZ * cosXScaleY
        m[8] = cosZSinY * cosXScaleZ + sinZ * sinXScaleZ

        m[12] = x

        m[1] = scaleX * cosY * sinZ
        m[5] = sinZSinY * sinXScaleY + cosXScaleY * cosZ
        m[9] = sinZSinY * cosXScaleZ - cosZ * sinXScaleZ

        m[13] = y

        m[2] = -sinY * scaleX
        m[6] = sinXScaleY * cosY
        m[10] = scaleZ * cosX * cosY

        m[14] = z
    }

    fun build(): Mesh {
        return Mesh(geometryBuilder.build()).apply {
            tag = this@MeshBuilder.tag
            // Materials are reattached by name because surface positions in the rebuilt geometry
            // can shift after surfaces are added or removed.
            materials.forEach { (name, material) ->
                setMaterialBySurfaceName(name, material)
            }
            x = this@MeshBuilder.x
            y = this@MeshBuilder.y
            z = this@MeshBuilder.z
            rotationX = this@MeshBuilder.rotationX
            rotationY = this@MeshBuilder.rotationY
            rotationZ = this@MeshBuilder.rotationZ
            scaleX = this@MeshBuilder.scaleX
            scaleY = this@MeshBuilder.scaleY
            scaleZ = this@MeshBuilder.scaleZ
        }
    }

}
