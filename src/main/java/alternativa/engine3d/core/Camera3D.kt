/*
 * Builds a camera's view, projection and combined view-projection matrices as column-major 4x4
 * float arrays, and derives normalized right, up and forward axes from the view matrix. The
 * matrices change only when composeMatrices or composeViewMatrix is called, so changing the
 * transform, fov, view size or clipping distances must be followed by such a call. Helper methods
 * then use the stored axes and matrix rows to project points to the viewport, to test points on
 * the horizontal plane, and to turn screen pixels into world directions.
 */
package alternativa.engine3d.core

import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

open class Camera3D : Transform3D() {

    companion object {
        /**
         * These scratch objects are shared by every Camera3D instance and are overwritten on each
         * call that uses them.
         */
        private val scratchVector = Vector3()
        private val scratchMatrix = Matrix3()
    }

    var viewWidth = 1f
    var viewHeight = 1f
    var fov: Float = (PI / 3f).toFloat()
    set(value) {
        field = value
        // Only tanHalfFov is refreshed here; the projection matrix keeps the old fov until
        // composeMatrices runs.
        tanHalfFov = tan(fov / 2f)
    }
    var nearClipping = 100f
    var farClipping = 50000f
    var tanHalfFov = tan(fov / 2)
        private set

    val viewMatrix = FloatArray(16)

    private val projectionMatrix = FloatArray(16)
    val viewProjectionMatrix = FloatArray(16)

    val forwardAxis = Vector3(0f, 0f, 1f)
    val rightAxis = Vector3(0f, 0f, 1f)
    val upAxis = Vector3(0f, 0f, 1f)

    /**
     * With a viewHeight of zero this is infinite or NaN.
     */
    val aspect get() = viewWidth / viewHeight

    init {
        composeMatrices()
    }

    fun composeMatrices() {
        composeViewMatrix()
        calculatePerspectiveProjection()
        calculateViewProjection()
    }

    fun composeViewMatrix() {
        val cx = cos(rotationX)
        val sx = sin(rotationX)
        val cy = cos(rotationY)
        val sy = sin(rotationY)
        val cz = cos(rotationZ)
        val sz = sin(rotationZ)
        val czsy = cz * sy
        val szsy = sz * sy
        viewMatrix[0] = cz * cy
        viewMatrix[1] = czsy * sx - sz * cx
        viewMatrix[2] = czsy * cx + sz * sx
        viewMatrix[4] = sz * cy
        viewMatrix[5] = szsy * sx + cz * cx
        viewMatrix[6] = szsy * cx - cz * sx
        viewMatrix[8] = -sy
        viewMatrix[9] = cy * sx
        viewMatrix[10] = cy * cx
        // The translation is minus the rotated camera position, so the camera's own position maps
        // to the view-space origin. Indices 3, 7 and 11 are never written and stay zero from
        // allocation.
        viewMatrix[12] = -(viewMatrix[0] * x + viewMatrix[4] * y + viewMatrix[8] * z)
        viewMatrix[13] = -(viewMatrix[1] * x + viewMatrix[5] * y + viewMatrix[9] * z)
        viewMatrix[14] = -(viewMatrix[2] * x + viewMatrix[6] * y + viewMatrix[10] * z)
        viewMatrix[15] = 1f

        updateAxis(viewMatrix)
    }

    /**
     * The axes are rows of the rotation part: row 0 gives right, row 1 negated gives up, and row 2
     * gives forward. A zero-length row falls back to setting x to 1.
     */
    private fun updateAxis(matrix: FloatArray) {
        var p: Float
        rightAxis.x = matrix[0]
        rightAxis.y = matrix[4]
        rightAxis.z = matrix[8]
        p = rightAxis.x * rightAxis.x + rightAxis.y * rightAxis.y + rightAxis.z * rightAxis.z
        if (p == 0f) {
            rightAxis.x = 1f
        } else {
            p = 1f / sqrt(p)
            rightAxis.x *= p
            rightAxis.y *= p
            rightAxis.z *= p
        }
        upAxis.x = -matrix[1]
        upAxis.y = -matrix[5]
        upAxis.z = -matrix[9]
        p = upAxis.x * upAxis.x + upAxis.y * upAxis.y + upAxis.z * upAxis.z
        if (p == 0f) {
            upAxis.x = 1f
        } else {
            p = 1f / sqrt(p)
            upAxis.x *= p
            upAxis.y *= p
            upAxis.z *= p
        }
        forwardAxis.x = matrix[2]
        forwardAxis.y = matrix[6]
        forwardAxis.z = matrix[10]
        p = forwardAxis.x * forwardAxis.x + forwardAxis.y * forwardAxis.y + forwardAxis.z * forwardAxis.z
        if (p == 0f) {
            forwardAxis.x = 1f
        } else {
            p = 1f / sqrt(p)
            forwardAxis.x *= p
            forwardAxis.y *= p
            forwardAxis.z *= p
        }
    }

    private fun calculatePerspectiveProjection() {
        val factorH = tan(fov / 2f)
        val factorV = 1f / factorH
        // Positive view z is forward, since index 11 puts view z into clip w. Depth maps the near
        // distance to -1 and the far distance to +1; with near 100 and far 50000, index 10 is
        // about 1.004. With fov pi/3, factorV is about 1.732.
        projectionMatrix[0] = 1f / (aspect * factorH)
        projectionMatrix[5] = factorV
        projectionMatrix[10] = (farClipping + nearClipping) / (farClipping - nearClipping)
        projectionMatrix[11] = 1f
        projectionMatrix[14] = 2f * farClipping * (nearClipping) / (nearClipping - farClipping)
        projectionMatrix[15] = 0f
    }

    private fun calculateViewProjection() {
        multiplyMM4(projectionMatrix, viewMatrix, viewProjectionMatrix)
    }

    /**
     * Only x and y are used: the point is treated as in view when it lies in the half-plane ahead
     * of the camera's horizontal look direction, and no frustum or distance test is made.
     */
    fun pointIsInView(px: Float, py: Float): Boolean {
        val dirX = viewMatrix[2]
        val dirY = viewMatrix[6]
        // Вычисление длины в квадрате горизонтальных компонентов направления взгляда камеры
        val dirLengthSqr = dirX * dirX + dirY * dirY
        // Если по горизонтали камера смотит в зенит или надир - функция всегда возвращает true
        if (dirLengthSqr < 0.05f) return true
        // Вычисление скалярного произведения дельты позиции точки на горизонтальные компоненты направления взгляда камеры
        return dirX * (px - x) + dirY * (py - y) > 0f
    }


    fun convertToViewportSpace(point: Vector3, result: Vector3): Boolean {
        val delta = scratchVector.apply {
            val position = position
            x = point.x - position.x
            y = point.y - position.y
            z = point.z - position.z
        }
        val length = delta.length()
        var depth = forwardAxis.x * delta.x + forwardAxis.y * delta.y + forwardAxis.z * delta.z

        // Points behind the camera or nearly on its plane return false and leave result untouched.
        if (depth < 0.001f) return false
        // Scaling by nearClipping/depth moves the point along its ray until its forward component
        // equals nearClipping, which puts it on the near plane.
        delta.setLength(length * nearClipping / depth)
        depth = nearClipping * tanHalfFov
        // The near plane's half-height is near*tanHalfFov and its half-width is that times aspect;
        // with near 100, fov pi/3 and aspect 2, these are about 57.7 and 115.5. Inside the frustum
        // sides, x and y then fall in [-1, 1].
        val width = aspect * depth
        result.x = (rightAxis.x * delta.x + rightAxis.y * delta.y + rightAxis.z * delta.z) / width
        result.y = (upAxis.x * delta.x + upAxis.y * delta.y + upAxis.z * delta.z) / depth
        return result.x >= -1f && result.x <= 1f && result.y >= -1f && result.y <= 1f
    }

    fun getDirection(viewX: Float, viewY: Float, outDirection: Vector3) {
        // This is the distance from the eye to the image plane in pixels; with a height of 600 and
        // fov pi/3 it is 300/0.577, about 519.6. The pixel offset from the view centre plus this z
        // gives the ray in camera space before it is rotated by the camera's angles.
        val factorV = viewHeight * 0.5f / tan(fov * 0.5f)
        outDirection.x = viewX - viewWidth * 0.5f
        outDirection.y = viewY - viewHeight * 0.5f
        outDirection.z = factorV
        val m: Float = outDirection.x * outDirection.x + outDirection.y * outDirection.y + outDirection.z * outDirection.z
        if (m == 0f) {
            outDirection.x = 1f
        } else {
            val n = 1f/ sqrt(m)
            outDirection.x *= n
            outDirection.y *= n
            outDirection.z *= n
        }
        scratchMatrix.init(rotationX, rotationY, rotationZ)
        outDirection.transform(scratchMatrix)
    }
}
