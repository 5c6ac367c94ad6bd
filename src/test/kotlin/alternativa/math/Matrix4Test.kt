package alternativa.math

import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI

class Matrix4Test {

    private val halfPi = (PI / 2).toFloat()

    private fun assertVector(x: Float, y: Float, z: Float, v: Vector3) {
        assertEquals("x of $v", x, v.x, 1e-5f)
        assertEquals("y of $v", y, v.y, 1e-5f)
        assertEquals("z of $v", z, v.z, 1e-5f)
    }

    @Test
    fun sixFloatInitTakesPositionThenAnglesAndTheAxisGettersReadColumns() {
        // A quarter turn about Z at (1, 2, 3): X goes to Y, Y goes to -X.
        val m = Matrix4().init(1f, 2f, 3f, 0f, 0f, halfPi)
        val v = Vector3()
        m.getAxis(0, v); assertVector(0f, 1f, 0f, v)
        m.getAxis(1, v); assertVector(-1f, 0f, 0f, v)
        m.getUp(v); assertVector(0f, 0f, 1f, v)
        m.getPosition(v); assertVector(1f, 2f, 3f, v)
        m.getRotation(v); assertVector(0f, 0f, halfPi, v)

        val point = Vector3(1f, 0f, 0f).transform(m)
        assertVector(1f, 3f, 3f, point)
    }

    @Test
    fun appendAppliesTheArgumentAfterAndPrependBefore() {
        val shift = Matrix4().init(1f, 0f, 0f, 0f, 0f, 0f)
        val turn = Matrix4().init(0f, 0f, 0f, 0f, 0f, halfPi)

        // shift, then turn: the origin goes to (1, 0, 0), then to (0, 1, 0).
        val appended = Matrix4().init(shift).append(turn)
        assertVector(0f, 1f, 0f, Vector3().transform(appended))

        // turn, then shift: the origin stays put under the turn and ends at (1, 0, 0); the local
        // X axis of the child is the turned one.
        val prepended = Matrix4().init(shift).prepend(turn)
        assertVector(1f, 0f, 0f, Vector3().transform(prepended))
        assertVector(1f, 1f, 0f, Vector3(1f, 0f, 0f).transform(prepended))
    }

    @Test
    fun inverseOrthoUndoesTheTransform() {
        val m = Matrix4().init(Vector3(5f, -2f, 7f), Vector3(0.3f, -0.7f, 1.1f))
        val local = Vector3(0.5f, 4f, -1.5f)
        val world = Vector3().init(local).transform(m)
        val back = Vector3()
        m.transformInverseOrtho(world, back)
        assertVector(local.x, local.y, local.z, back)

        val direction = Vector3()
        m.transformVector(local, direction)
        m.transformVectorInverseOrtho(direction, direction)
        assertVector(local.x, local.y, local.z, direction)
    }

    @Test
    fun axisAngleRotationAgreesWithEulerAnglesAndTheQuaternion() {
        val axis = Vector3(1f, 1f, 1f).normalize()
        val angle = 2 * PI.toFloat() / 3
        // A third of a turn about (1, 1, 1) cycles the axes: X -> Y -> Z -> X.
        val m = Matrix4()
        m.setRotation(axis, angle)
        val v = Vector3()
        m.getAxis(0, v); assertVector(0f, 1f, 0f, v)
        m.getAxis(2, v); assertVector(1f, 0f, 0f, v)

        val fromQuaternion = Matrix4()
        Quaternion().initFromAxisAngle(axis, angle).toMatrix4(fromQuaternion)
        fromQuaternion.getAxis(1, v); assertVector(0f, 0f, 1f, v)

        val angles = Vector3()
        m.getRotation(angles)
        val fromAngles = Matrix4().init(Vector3(), angles)
        fromAngles.getAxis(0, v); assertVector(0f, 1f, 0f, v)
        fromAngles.getAxis(1, v); assertVector(0f, 0f, 1f, v)
    }

    @Test
    fun quaternionAppendComposesLikeMatrixAppend() {
        val first = Quaternion().initFromAxisAngle(Vector3.Z_AXIS, halfPi)
        val second = Quaternion().initFromAxisAngle(Vector3.X_AXIS, halfPi)
        // first (X -> Y), then second (Y -> Z): X ends on Z.
        val q = first.clone().append(second)
        val m = Matrix4()
        q.toMatrix4(m)
        val v = Vector3()
        m.getAxis(0, v); assertVector(0f, 0f, 1f, v)

        val m1 = Matrix4(); first.toMatrix4(m1)
        val m2 = Matrix4(); second.toMatrix4(m2)
        m1.append(m2)
        m1.getAxis(0, v); assertVector(0f, 0f, 1f, v)
        m1.getAxis(1, v); val qy = Vector3(); q.getYAxis(qy)
        assertVector(qy.x, qy.y, qy.z, v)

        // Back from a matrix: the quaternion rebuilds the same rotation block.
        val turned = Matrix4().init(0f, 0f, 0f, 0.3f, -0.7f, 1.1f)
        Quaternion().init(turned).toMatrix4(m)
        val expected = Vector3()
        for (axisIndex in 0..2) {
            turned.getAxis(axisIndex, expected)
            m.getAxis(axisIndex, v)
            assertVector(expected.x, expected.y, expected.z, v)
        }
    }
}
