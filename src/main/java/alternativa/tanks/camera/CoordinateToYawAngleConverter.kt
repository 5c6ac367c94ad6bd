/*
 * Converts a horizontal pointer movement in pixels into a yaw change in radians, scaled by a
 * percent sensitivity and an optional piecewise coefficient.
 */
package alternativa.tanks.camera

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.HorizontalSegment
import tanks.client.android.ui.extension.dpToPx
import kotlin.math.absoluteValue

class CoordinateToYawAngleConverter(
        private val cameraHorizontalSensitivity: Int,
        private val xSensitivity: Float,
        private val segments: ArrayList<HorizontalSegment>
) {

    fun calcYaw(deltaX: Float): Float {
        // The sensitivity is a percentage, so 100 leaves the value unchanged, and the last factor
        // converts degrees to radians.
        return deltaX * calcXToYawCoefficient(deltaX) * cameraHorizontalSensitivity / 100f * 0.017453292f
    }

    private fun calcXToYawCoefficient(deltaX: Float): Float = if (segments.size == 0) {
        xSensitivity
    } else {
        val absDelta = deltaX.absoluteValue
        // The first segment whose dp threshold covers the movement scales its coefficient
        // linearly. Half a segment's threshold gives half its coefficient. Movements past every
        // threshold use the last coefficient.
        var segmentIndex = segments.indexOfFirst { absDelta <= dpToPx(it.delta) }

        val localCoefficient = if (segmentIndex != -1)
            absDelta / dpToPx(segments[segmentIndex].delta) * segments[segmentIndex].coefficient
        else
            segments[segments.size - 1].coefficient

        localCoefficient * xSensitivity
    }
}
