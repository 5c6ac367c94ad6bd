/*
 * Holds an object's position, Euler rotation and per-axis scale, and converts them to and from
 * vectors, lists, quaternions and matrices. Every setPosition overload writes through the open x,
 * y and z properties, so a subclass that overrides them sees each position change. Rotation
 * setters that start from a matrix or quaternion first extract Euler angles into a scratch vector
 * shared by all instances. The vector methods rebuild a shared rotation matrix from the current
 * angles on every call.
 */
package alternativa.engine3d.core

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3

import com.carrotsearch.hppc.FloatArrayList

import kotlin.math.atan2
import kotlin.math.hypot

open class Transform3D {
    var rotationX: Float = 0.0f
    var rotationY: Float = 0.0f
    var rotationZ: Float = 0.0f
    val position: Vector3 = Vector3()
    var scaleX: Float = 1.0f
    var scaleY: Float = 1.0f
    var scaleZ: Float = 1.0f

    open var x: Float
        get() = position.x
        set(value) {position.x = value}

    open var y: Float
        get() = position.y
        set(value) {position.y = value}

    open var z: Float
        get() = position.z
        set(value) {position.z = value}

    /**
     * Copies position and rotation from the matrix; the scale fields are left unchanged.
     */
    fun setTransform(m: Matrix4) {
        setPosition(m)
        setRotation(m)
    }

    fun getPosition(v: Vector3) {
        v.x = x
        v.y = y
        v.z = z
    }
    
    /**
     * Takes the position from the entries m03, m13 and m23.
     */
    fun setPosition(m: Matrix4) {
        x = m.m03
        y = m.m13
        z = m.m23
    }
    
    fun setPosition(transform: Transform3D) {
        x = transform.x
        y = transform.y
        z = transform.z
    }

    fun setPosition(position: Vector3) {
        x = position.x
        y = position.y
        z = position.z
    }

    fun setPosition(x: Float, y: Float, z: Float) {
        this.x = x
        this.y = y
        this.z = z
    }

    /**
     * Reads only the first three elements; any extra elements are ignored.
     */
    fun setPosition(position: List<Float>) {
        x = position[0]
        y = position[1]
        z = position[2]
    }

    fun setPosition(position: FloatArrayList) {
        position.also {
            x = it[0]
            y = it[1]
            z = it[2]
        }
    }

    fun setRotation(t: Transform3D) {
        rotationX = t.rotationX
        rotationY = t.rotationY
        rotationZ = t.rotationZ
    }

    fun setRotation(arr: List<Float>) {
        rotationX = arr[0]
        rotationY = arr[1]
        rotationZ = arr[2]
    }

    fun setRotation(arr: FloatArrayList) {
        arr.also {
            rotationX = it[0]
            rotationY = it[1]
            rotationZ = it[2]
        }
    }

    fun setRotation(m: Matrix3) {
        m.getEulerAngles(eulerAngles)
        setRotation(eulerAngles)
    }
    
    fun setRotation(m: Matrix4) {
        m.getRotation(eulerAngles)
        setRotation(eulerAngles)
    }

    fun setRotation(rotation: Quaternion) {
        rotation.getEulerAngles(eulerAngles)
        setRotation(eulerAngles)
    }

    fun setRotation(eulerAngles: Vector3) {
        this.rotationX = eulerAngles.x
        this.rotationY = eulerAngles.y
        this.rotationZ = eulerAngles.z
    }

    fun getRotation(v: Vector3) {
        v.x = rotationX
        v.y = rotationY
        v.z = rotationZ
    }

    /**
     * Автоматически ориентирует 3D объект Z++ в заданную точку.
     *
     * @param x x заданной точки
     * @param y y заданной точки
     * @param z z заданной точки
     */
    fun lookAt(x: Float, y: Float, z: Float) {
        lookInDirection(x - this.x, y - this.y, z - this.z)
    }

    /**
     * The pitch is measured from straight up. Direction (0, 1, 0) gives rotationX = -π/2 and
     * rotationZ = 0, (1, 0, 0) gives rotationZ = -π/2, and (0, 0, 1) gives rotationX = 0. A zero
     * vector, as lookAt produces at the object's own position, yields rotationX = -π/2 and
     * rotationZ = 0.
     */
    fun lookInDirection(dx: Float, dy: Float, dz: Float) {
        // 1.5707964f — π/2
        rotationX = atan2(dz, hypot(dx, dy)) - 1.5707964f
        // Устанавливаем крен на нулевой угол
        rotationY = 0.0f
        // Вычисляем поворот в плоскости XOY.
        // Для работы функции atan2 требуется передавать dx как первый аргумент
        rotationZ = -atan2(dx, dy)
    }

    /**
     * Автоматически устанавливает ориентацию объекта так, чтобы он смотрел в заданном направлении.
     *
     * @param direction direction vector
     */
    fun lookInDirection(direction: Vector3) {
        lookInDirection(direction.x, direction.y, direction.z)
    }

    /**
     * Multiplies the local vector by the matrix built from the three Euler angles; position and
     * scale are not applied.
     */
    fun getGlobalVector(localVector: Vector3, result: Vector3) {
        rotationMatrix.init(rotationX, rotationY, rotationZ)
        with(rotationMatrix) {
            result.x = m00 * localVector.x + m01 * localVector.y + m02 * localVector.z
            result.y = m10 * localVector.x + m11 * localVector.y + m12 * localVector.z
            result.z = m20 * localVector.x + m21 * localVector.y + m22 * localVector.z
        }
    }

    /**
     * Applies the transpose of the same rotation matrix, which for a rotation is its inverse, so
     * it undoes getGlobalVector.
     */
    fun getLocalVector(globalVector: Vector3, result: Vector3) {
        rotationMatrix.init(rotationX, rotationY, rotationZ)
        rotationMatrix.transformTransposed(globalVector, result)
    }

    /**
     * Only position and rotation are passed; the scale fields do not reach the matrix.
     */
    fun fillMatrix(result: Matrix4) {
        result.init(x, y, z, rotationX, rotationY, rotationZ)
    }

    /**
     * Reading returns scaleX alone, so it matches the real scale only when all three axes are
     * equal; writing sets all three.
     */
    inline var scale: Float
        get() = scaleX
        set(value) {
            scaleX = value
            scaleY = value
            scaleZ = value
        }

    @Deprecated("go.away")
    companion object {
        /**
         * These scratch objects are shared by every instance, and each call overwrites them, so
         * their contents hold only until the next call that uses them.
         */
        private val rotationMatrix = Matrix3()
        private val eulerAngles = Vector3()
    }
}
