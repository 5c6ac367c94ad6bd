/*
 * Wraps a vector as a map key whose equality compares coordinates scaled by 100 and truncated, so
 * 1.234 and 1.239 both become 123 and match.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class Vector3Hash(var p: Vector3) {
    var x: Int = (p.x * 100f).toInt()

    var y: Int = (p.y * 100f).toInt()

    var z: Int = (p.z * 100f).toInt()
    val origin = p





    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Vector3Hash

        if (x != other.x) return false
        if (y != other.y) return false
        if (z != other.z) return false

        return true
    }
    /**
     * Changing x, y or z after the object is used as a map key breaks its lookup.
     */
    override fun hashCode(): Int {
        var result = x
        result = 31 * result + y
        result = 31 * result + z
        return result
    }
}
