/*
 * Spins an object about an axis at a set speed. The orientation is kept as a quaternion, seeded
 * from the object's Euler rotation, and written back to the object as Euler angles on each tick.
 * The axis is normalized whenever it is set, and the speed is stored divided by 10, then scaled by
 * the tick's elapsed time.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.engine3d.core.Object3D
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class Object3DRevolver(private var obj: Object3D, axis: Vector3, angularSpeed: Float) : TickFunction {
    private val axis: Vector3;
    private var angularSpeed: Float = 0f;
    private val orientation: Quaternion = Quaternion();

    init {
        val v = axis.clone();
        var len: Float = v.x * v.x + v.y * v.y + v.z * v.z;
        // A zero-length axis falls back to (1, 0, 0), because y and z are already zero.
        if (len == 0f) {
            v.x = 1f;
        } else {
            // For example, axis (0, 3, 4) has squared length 25. The scale is 1/5, which gives (0,
            // 0.6, 0.8).
            len = 1f / Math.sqrt(len.toDouble()).toFloat();
            v.x *= len;
            v.y *= len;
            v.z *= len;
        }

        this.axis = v;
        // The angle per tick is speed / 10 × deltaTime. With speed 0.5 and deltaTime 20, the
        // rotation is 1.0.
        this.angularSpeed = angularSpeed / 10f;
        // The orientation is seeded only here. A rotation set on obj later is overwritten by the
        // next tick with a non-zero speed.
        orientation.fromEulerAngles(obj.rotationX, obj.rotationY, obj.rotationZ);
    }

    fun setAxis(x: Float, y: Float, z: Float) {
        // Normalizes the stored axis using the same zero-length fallback as the constructor.
        val v = axis.init(x, y, z);
        var len: Float = v.x * v.x + v.y * v.y + v.z * v.z;
        if (len == 0f) {
            v.x = 1f;
        } else {
            len = 1f / Math.sqrt(len.toDouble()).toFloat();
            v.x *= len;
            v.y *= len;
            v.z *= len;
        }
    }

    fun setAngularSpeed(speed: Float) {
        this.angularSpeed = speed / 10f;
    }

    override fun tick(time: Int, deltaTime: Int) {
        if (angularSpeed != 0f) {
            orientation.rotate(axis, angularSpeed * deltaTime);
            orientation.getEulerAngles(eulerAngles);
            obj.rotationX = eulerAngles.x;
            obj.rotationY = eulerAngles.y;
            obj.rotationZ = eulerAngles.z;
        }
    }

    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1;

    companion object {
        /**
         * All instances share this scratch vector. It is filled and read within one tick call.
         */
        private val eulerAngles: Vector3 = Vector3();
    }
}
