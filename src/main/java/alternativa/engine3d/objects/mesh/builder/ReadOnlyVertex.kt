/*
 * A movable cursor that reads one vertex's 8 floats from a shared FloatArrayList without copying
 * them; seek must run before any getter, and each getter reads at index × 8 plus its slot.
 */
package alternativa.engine3d.objects.mesh.builder

import com.carrotsearch.hppc.FloatArrayList

@Suppress("PropertyName")
open class ReadOnlyVertex {

    private var offset = 0
    private lateinit var data: FloatArrayList

    fun seek(data: FloatArrayList, index: Short) {
        offset = index * 8
        this.data = data
    }

    val x: Float get() = data[offset + 0]
    val y: Float get() = data[offset + 1]
    val z: Float get() = data[offset + 2]
    val u: Float get() = data[offset + 3]
    val v: Float get() = data[offset + 4]
    val nx: Float get() = data[offset + 5]
    val ny: Float get() = data[offset + 6]
    val nz: Float get() = data[offset + 7]

}
