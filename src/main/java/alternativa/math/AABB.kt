package alternativa.math

/**
 * A new or reset box is empty, with min at Float.MAX_VALUE and max at -Float.MAX_VALUE. Because of
 * this, the first add or addPoint sets both bounds to the added values.
 */
class AABB constructor() {

    constructor(other: AABB) : this() {
        copyFrom(other)
    }

    constructor(minX: Float, minY: Float, minZ: Float, maxX: Float, maxY: Float, maxZ: Float) : this() {
        this.minX = minX
        this.minY = minY
        this.minZ = minZ
        this.maxX = maxX
        this.maxY = maxY
        this.maxZ = maxZ
    }

    /**
     * The minX..maxZ properties read and write these arrays, so changes through either are seen by
     * both.
     */
    val min: FloatArray = floatArrayOf(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE)
    val max: FloatArray = floatArrayOf(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE)
    var minX: Float
        get() = min[0]
        set(value) {
            min[0] = value
        }
    var minY: Float
        get() = min[1]
        set(value) {
            min[1] = value
        }
    var minZ: Float
        get() = min[2]
        set(value) {
            min[2] = value
        }
    var maxX: Float
        get() = max[0]
        set(value) {
            max[0] = value
        }
    var maxY: Float
        get() = max[1]
        set(value) {
            max[1] = value
        }
    var maxZ: Float
        get() = max[2]
        set(value) {
            max[2] = value
        }

    fun reset() {
        min[0] = Float.MAX_VALUE
        min[1] = Float.MAX_VALUE
        min[2] = Float.MAX_VALUE
        max[0] = -Float.MAX_VALUE
        max[1] = -Float.MAX_VALUE
        max[2] = -Float.MAX_VALUE
    }

    fun clone(): AABB = AABB(this)

    override fun toString(): String {
        return "AABB(${min[0]}, ${min[1]}, ${min[2]}: ${max[0]}, ${max[1]}, ${max[2]})"
    }

    /**
     * On an empty box, max - min is -2 * Float.MAX_VALUE, which overflows to -Infinity. The center
     * is 0.
     */
    val sizeX: Float get() = max[0] - min[0]
    val sizeY: Float get() = max[1] - min[1]
    val sizeZ: Float get() = max[2] - min[2]
    val centerX: Float get() = (min[0] + max[0]) * 0.5f
    val centerY: Float get() = (min[1] + max[1]) * 0.5f
    val centerZ: Float get() = (min[2] + max[2]) * 0.5f

    val size get() = Vector3(sizeX, sizeY, sizeZ)
    val volume get() = sizeX * sizeY * sizeZ
    val center get() = Vector3(centerX, centerY, centerZ)

    /**
     * Охватываемый объем увеличивается или уменьшается на заданное значение в обе стороны каждой оси
     * @param delta величина изменения размера охватываемого объема по каждой оси
     */
    fun inflate(delta: Float) {
        // A negative delta shrinks the box. For example, a size of 2 with delta -1.5 leaves min
        // above max.
        min[0] -= delta
        min[1] -= delta
        min[2] -= delta
        max[0] += delta
        max[1] += delta
        max[2] += delta
    }

    /**
     * Задает размеры блока
     */
    fun setSize(minX: Float, minY: Float, minZ: Float, maxX: Float, maxY: Float, maxZ: Float) {
        min[0] = minX
        min[1] = minY
        min[2] = minZ
        max[0] = maxX
        max[1] = maxY
        max[2] = maxZ
    }

    /**
     * Расширяет охватываемый объем так, чтобы он включал переданный объем
     * @param aabb добавляемый охватываемый объем
     */
    fun add(aabb: AABB) {
        // Adding an empty box changes nothing, because its bounds never win these comparisons.
        min[0] = if (aabb.min[0] < min[0]) aabb.min[0]  else min[0]
        min[1] = if (aabb.min[1] < min[1]) aabb.min[1] else min[1]
        min[2] = if (aabb.min[2] < min[2]) aabb.min[2] else min[2]
        max[0] = if (aabb.max[0] > max[0]) aabb.max[0] else max[0]
        max[1] = if (aabb.max[1] > max[1]) aabb.max[1] else max[1]
        max[2] = if (aabb.max[2] > max[2]) aabb.max[2] else max[2]
    }

    /**
     * Расширяет охватываемый объем для включения точки с заданными значениями.
     * @param x координата точки по оси x.
     * @param y координата точки по оси y.
     * @param z координата точки по оси z.
     */
    fun addPoint(x: Float, y: Float, z: Float) {
        // The checks are separate ifs rather than else-if, so the first point added to an empty
        // box sets both min and max on every axis.
        if (x < min[0]) {
            min[0] = x
        }
        if (x > max[0]) {
            max[0] = x
        }
        if (y < min[1]) {
            min[1] = y
        }
        if (y > max[1]) {
            max[1] = y
        }
        if (z < min[2]) {
            min[2] = z
        }
        if (z > max[2]) {
            max[2] = z
        }
    }

    /**
     * Определяет, пересекается ли текущая область и переданная область.
     * @param bb область, проверяемая на пересечение с текущей.
     * @param epsilon дельта в пределах которой области считаются пересекающимися
     * @return true, если области пересекаются.
     */
    fun intersects(bb: AABB, epsilon: Float): Boolean {
        // Strict comparisons mean boxes that only touch count as intersecting even with epsilon 0.
        // A negative epsilon requires overlap deeper than its magnitude.
        return !(min[0] > bb.max[0] + epsilon || max[0] < bb.min[0] - epsilon
                || min[1] > bb.max[1] + epsilon || max[1] < bb.min[1] - epsilon
                || min[2] > bb.max[2] + epsilon || max[2] < bb.min[2] - epsilon)
    }

    /**
     * Only the values are copied, so the two boxes keep separate arrays.
     */
    fun copyFrom(boundBox: AABB) {
        minX = boundBox.minX
        minY = boundBox.minY
        minZ = boundBox.minZ
        maxX = boundBox.maxX
        maxY = boundBox.maxY
        maxZ = boundBox.maxZ
    }
}
