/*
 * Builds a light-space view-projection matrix for the shadow map. update points a helper camera
 * along lightDirection from the viewer's position. It then measures the viewer position and the
 * four corners of a frustum slice 5500 units ahead along that camera's axes. Those bounds become a
 * clamped orthographic matrix, which is multiplied with the light view. All scratch vectors are
 * fields, so overlapping calls would overwrite each other.
 */
package alternativa.engine3d.gles.core

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.math.Vector3
import alternativa.utils.resources.textures.DepthTextureResource
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlin.math.tan

class Shadows(shadowTextureSize: Int) {

    val texture = DepthTextureResource(shadowTextureSize, shadowTextureSize)

    var enabled = false

    // Normalized light direction; a zero vector falls back to the X axis.
    val lightDirection = Vector3(-0.37f, -1f, -1f)
        .also {
            val lengthSquared = it.x * it.x + it.y * it.y + it.z * it.z
            if (lengthSquared == 0f) {
                it.x = 1f
            } else {
                val inverseLength = 1f / sqrt(lengthSquared)
                it.x = it.x * inverseLength
                it.y = it.y * inverseLength
                it.z = it.z * inverseLength
            }
        }

    private val projection = FloatArray(16)

    /**
     * Written by update, and all zeros until the first call.
     */
    var viewProjection = FloatArray(16)

    private val shadowCamera = Camera3D()

    /**
     * Shared scratch vector. addPoint overwrites it, so the forward offset has to be added to
     * center before the bounds pass begins.
     */
    private val temp = Vector3()

    private val localUp = Vector3()
    private val localDown = Vector3()
    private val localRight = Vector3()
    private val localLeft = Vector3()
    private val center = Vector3()
    private val camera = Vector3()
    private val topLeft = Vector3()
    private val topRight = Vector3()
    private val bottomLeft = Vector3()
    private val bottomRight = Vector3()

    private val upBound = AxisBound()
    private val rightBound = AxisBound()
    private val depthBound = AxisBound()

    /**
     * The order is required: the light camera's position and axes must be set before
     * calculateProjectionBounds reads them, and projection must be filled before the multiply.
     */
    fun update(camera: Camera3D) {
        shadowCamera.setPosition(camera)
        shadowCamera.lookInDirection(lightDirection)
        shadowCamera.composeViewMatrix()
        calculateProjectionBounds(
            camera.x,
            camera.y,
            camera.z,
            camera.forwardAxis,
            camera.rightAxis,
            camera.upAxis,
            camera.farClipping,
            camera.fov,
            camera.aspect
        )
        multiplyMM4(projection, shadowCamera.viewMatrix, viewProjection)
    }

    private fun calculateProjectionBounds(
        x: Float,
        y: Float,
        z: Float,
        forwardAxis: Vector3,
        rightAxis: Vector3,
        upAxis: Vector3,
        far: Float,
        fov: Float,
        aspect: Float
    ) {
        camera.init(x, y, z)
        center.init(camera)
        temp.init(forwardAxis)
            .scale(5500f)
        center.add(temp)
        topLeft.init(center)
        topRight.init(center)
        bottomLeft.init(center)
        bottomRight.init(center)
        // Half height of the slice at distance 5500. For example, fov 1.2 rad gives tan(0.6)*5500
        // ≈ 3763; the half width is this value times aspect.
        val vHalf = tan(fov / 2) * 5500f
        localUp.init(upAxis)
            .scale(vHalf)
        localRight.init(rightAxis)
            .scale(vHalf * aspect)
        localLeft.init(localRight)
            .scale(-1f)
        localDown.init(localUp)
            .scale(-1f)
        topRight.add(localUp)
            .add(localRight)
        bottomRight.add(localDown)
            .add(localRight)
        topLeft.add(localUp)
            .add(localLeft)
        bottomLeft.add(localDown)
            .add(localLeft)
        // Очищаем границы.
        addPoints(
            depthBound,
            shadowCamera.forwardAxis
        )
        addPoints(
            upBound,
            shadowCamera.upAxis
        )
        addPoints(
            rightBound,
            shadowCamera.rightAxis
        )
        // The near depth sits 2000 units past the smallest projection along the light direction,
        // so geometry up to that distance toward the light still falls inside the depth range.
        setOrthogonalProjection(
            depthBound.max,
            depthBound.min - 2000f,
            rightBound.max,
            rightBound.min,
            upBound.max,
            upBound.min
        )
    }

    /**
     * Clears the bound, then records where the viewer and the four corners lie along the axis,
     * measured from the light camera position.
     */
    private fun addPoints(axisBound: AxisBound, axis: Vector3) {
        axisBound.reset()
        addPoint(axisBound, camera, axis)
        addPoint(axisBound, topRight, axis)
        addPoint(axisBound, bottomRight, axis)
        addPoint(axisBound, topLeft, axis)
        addPoint(axisBound, bottomLeft, axis)
    }

    private fun addPoint(axisBound: AxisBound, point: Vector3, axis: Vector3) {
        temp.init(point).subtract(shadowCamera.x, shadowCamera.y, shadowCamera.z)
        // The dot product of the offset and the axis gives the point's coordinate on that axis.
        axisBound.add(temp.x * axis.x + temp.y * axis.y + temp.z * axis.z)
    }

    private fun setOrthogonalProjection(
        far: Float,
        near: Float,
        right: Float,
        left: Float,
        top: Float,
        bottom: Float
    ) {
        // Each bound is clamped to ±7000 first, so a near of -8500 becomes -7000.
        val far = coerce(far)
        val near = coerce(near)
        val right = coerce(right)
        val left = coerce(left)
        val top = coerce(top)
        val bottom = coerce(bottom)
        // Only the scale and translation entries are written; every other entry keeps its initial
        // zero. For example, right 100 and left -300 give [0] = 2/400 = 0.005 and [12] = 200/400 =
        // 0.5.
        projection[0] = 2f / (right - left)
        projection[5] = 2f / (top - bottom)
        projection[10] = 2f / (far - near)
        projection[12] = -(right + left) / (right - left)
        projection[13] = (top + bottom) / (top - bottom)
        projection[14] = -(far + near) / (far - near)
        projection[15] = 1f
    }

    /**
     * Tracks the running min and max of the projected values. Starting at the infinities makes the
     * first add set both to that value.
     */
    private class AxisBound {

        var min = Float.POSITIVE_INFINITY
        var max = Float.NEGATIVE_INFINITY

        fun reset() {
            min = Float.POSITIVE_INFINITY
            max = Float.NEGATIVE_INFINITY
        }

        fun add(v: Float) {
            min = min(v, min)
            max = max(v, max)
        }

    }

    private fun coerce(v: Float) = v.coerceIn(-7000f, 7000f)

}
