/*
 * Gives typed access to one vertex stored as eight consecutive floats in a FloatArrayList:
 * position at offsets 0–2, UV at 3–4, normal at 5–7. An instance holds only a list reference and a
 * start offset, so seek can move it along a buffer as a reusable cursor. Reads and writes go
 * straight to the list.
 */
package alternativa.engine3d.objects.mesh.builder

import com.carrotsearch.hppc.FloatArrayList

open class Vertex(index: Short = 0, data: FloatArrayList) {
    private lateinit var data: FloatArrayList
    /**
     * Start of this vertex in data; index 3 gives offset 24, covering elements 24 to 31.
     */
    private var offset: Int = 0

    init {
        offset = index * 8
        // Here data is the constructor parameter shadowing the property; seek stores it, so the
        // lateinit field is set before any accessor runs.
        data.let {
            seek(it, index)
        }
    }

    /**
     * Moves within the list already bound, which the init block ensures.
     */
    fun seek(index: Short) {
        seek(data, index)
    }

    fun seek(data: FloatArrayList, index: Short) {
        offset = index * 8
        this.data = data
    }

    // region Позиция
    var x: Float 
        set(value) {data[offset+0] = value}
        get() = data[offset+0]

    var y: Float 
        set(value) {data[offset+1] = value}
        get() = data[offset+1]

    var z: Float 
        set(value) {data[offset+2] = value}
        get() = data[offset+2]
    // endregion

    // region UV
    var u: Float 
        set(value) {data[offset+3] = value}
        get() = data[offset+3]

    var v: Float 
        set(value) {data[offset+4] = value}
        get() = data[offset+4]
     // endregion

    // region Нормаль
    var nx: Float 
        set(value) {data[offset+5] = value}
        get() = data[offset+5]

    var ny: Float 
        set(value) {data[offset+6] = value}
        get() = data[offset+6]

    var nz: Float 
        set(value) {data[offset+7] = value}
        get() = data[offset+7]
    // endregion

    constructor(
        x: Float = 0.0f,
        y: Float = 0.0f,
        z: Float = 0.0f,
        u: Float = 0.0f,
        v: Float = 0.0f,
        nx: Float = 0.0f,
        ny: Float = 0.0f,
        nz: Float = 0.0f
    ) : this(0, FloatArrayList.from(*FloatArray(8))) {
        // The setters write into the fresh all-zero eight-float list bound at offset 0 by the
        // primary constructor.
        this.x = x
        this.y = y
        this.z = z
        this.u = u
        this.v = v
        this.nx = nx 
        this.ny = ny
        this.nz = nz 
    }
}
