/*
 * Draws a flat hint on the ground of where the tank will move, based on the joystick axes. It
 * shows either a row of eight textured arrow planes laid along a curved path, or one of two
 * elliptical rings of arrows for turning in place. On each call, updateTrajectory decides which of
 * the three child groups to show. For the path, calculateArrow samples a quadratic curve and
 * spaces the planes along it by arc length. updateTransform must be given the hull matrix so that
 * the whole container follows the tank. The scratch vectors and arrays in the companion object are
 * shared by every instance.
 */
package alternativa.tanks.battle.arrow3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.equal

import projects.tanks.battlefield.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

class MovementTrajectoryIndicator(
    private val texturesRegistry: TextureResourcesRegistry,
    private val chassisControlSettings: ChassisControlSettings
) : Object3DContainer() {

    private val arrow: Object3D
    private val arrowsLeft: Object3D
    private val arrowsRight: Object3D
    /**
     * Offset applied before the hull matrix in updateTransform; only z is ever changed, through
     * setZOffset.
     */
    private val relativePosition = Vector3(0f, 0f, 0f)
    private val arrows = arrayListOf<Plane>()
    /**
     * Last accepted end offsets of the path, kept between calls so that small joystick jitter does
     * not move it.
     */
    private var dx = 0f
    private var dy = 0f
    private val curve = Curve()

    /**
     * Tolerance in world units for replacing dx and dy in updateTrajectory.
     */
    @Suppress("PrivatePropertyName")
    private val EPSILON = 10f
    /**
     * When true, reversing swaps which rotation ring is shown and leaves the path curve
     * unmirrored; when false, the sideways offset of the curve is negated while dy is negative.
     */
    var reversedBackTurn = true

    companion object {
        private const val trajectoryLength = 1200f
        private const val width = 100f
        private const val length = 100f
        private const val arrowsCount = 8

        private const val rotateRadius = 380f
        private const val rotateSegments = 16

        private val interpolated = Vector3()

        private val arrowTexture = EmbeddedResources.getBitmapProvider(R.raw.arrow)
        private val arrowMatrix = Matrix4()

        /**
         * Nine curve samples: eight on the curve plus one far point that extends its end;
         * distances holds the running arc length to each sample.
         */
        private val positions = Array(9) { Vector3() }
        private val distances = FloatArray(9)
    }

    /**
     * Quadratic Bezier evaluated by repeated linear interpolation; start is never assigned, so the
     * curve always begins at the container origin.
     */
    private class Curve {

        val start = Vector3()
        val middle = Vector3()
        val end = Vector3()

        private val at = Vector3()
        private val bt = Vector3()

        fun getPoint(t: Float, result: Vector3) {
            at.interpolate(start, middle, t)
            bt.interpolate(middle, end, t)
            result.interpolate(at, bt, t)
        }
    }

    init {
        val texture = texturesRegistry.get(arrowTexture, false, false, false, true)
        val material = SingleTextureMaterial(texture)

        arrow = createDirectionArrow(material)
        arrowsLeft = createRotationArrows(material, false)
        arrowsRight = createRotationArrows(material, true)

        addChild(arrow)
        addChild(arrowsLeft)
        addChild(arrowsRight)

        // Stays hidden until updateTrajectory sees non-zero input.
        visible = false
    }

    fun setZOffset(offset: Float) {
        relativePosition.z = offset
    }

    private fun createDirectionArrow(material: SingleTextureMaterial): Object3D {
        return Object3DContainer().apply {
            // Each plane is also kept in arrows so that calculateArrow can reposition it; this
            // count must match the eight placements made in calculateArrow.
            for (i in 0 until arrowsCount) {
                val plane = Plane(width, length, 0, 0, false, false, false, null, material)
                addChild(plane)
                arrows.add(plane)
            }
            setRenderStageForChildren(Renderer.Stage.MovementTrajectory)
        }
    }

    private fun createRotationArrows(material: SingleTextureMaterial, right: Boolean): Object3D {
        return Object3DContainer().apply {
            for (i in 0 until rotateSegments) {
                // Angles step by 22.5 degrees; the two skipped bands around 90 and 270 degrees
                // drop steps 3 to 5 and 11 to 13, leaving ten planes on the sides of the ellipse.
                val angle = i * PI.toFloat() * 2 / rotateSegments

                if ((angle >= PI / 3 && angle <= PI * 2 / 3) ||
                    (angle >= PI * 4 / 3 && angle <= PI * 5 / 3)
                ) {
                    continue
                }

                val plane = Plane(width, length, 0, 0, false, false, false, null, material).apply {
                    // Adding PI for the left ring turns every arrow around, so the two rings point
                    // in opposite directions around the ellipse.
                    rotationZ = (if (right) 0f else PI.toFloat()) + angle

                    scale = 0.9f

                    // Ellipse radii are 418 along x and 304 along y.
                    setPosition(
                        cos(angle) * rotateRadius * 1.1f,
                        sin(angle) * rotateRadius * 0.8f,
                        0f
                    )
                }

                addChild(plane)
            }

            setRenderStageForChildren(Renderer.Stage.MovementTrajectory)
        }
    }

    fun updateTrajectory(
        /**
         * Vertical component of joystick direction.
         */
        joystickY: Float,

        /**
         * Horizontal component of joystick direction.
         */
        joystickX: Float
    ) {
        // All three groups are hidden first, so at most one of them is shown after this call.
        arrow.visible = false
        arrowsLeft.visible = false
        arrowsRight.visible = false

        visible = joystickX != 0f || joystickY != 0f

        if (visible) {
            // Derives the forward share from the sideways one so that the end point lies on a
            // circle of radius trajectoryLength, keeping only the sign of joystickY; for example,
            // x = 0.6 with positive y gives 0.8, so newDx is 720 and newDy is 960.
            val xAxisHemisphere = sign(joystickY) * sqrt(max(0f, (1 - joystickX * joystickX)))

            val newDx = joystickX * trajectoryLength
            val newDy = xAxisHemisphere * trajectoryLength

            // Stored offsets are replaced only when equal, given the EPSILON tolerance, reports a
            // difference, so tiny changes leave the path as it was.
            if (!equal(dx, newDx, EPSILON)) { dx = newDx }
            if (!equal(dy, newDy, EPSILON)) { dy = newDy }

            // Pure sideways input, or a turn share above the configured limit, shows a rotation
            // ring instead of the path; the right ring is chosen for positive dx and swapped while
            // reversing if reversedBackTurn is set.
            if (dx != 0f && dy == 0f || abs(joystickX) > chassisControlSettings.movementIndicatorTurnLimit) {

                var arrow0 = if (dx > 0) arrowsRight else arrowsLeft

                if (joystickY < 0 && reversedBackTurn) {
                    arrow0 = if (arrow0 === arrowsRight) arrowsLeft else arrowsRight
                }

                arrow0.apply { visible = true }
            } else {
                arrow.visible = true
                calculateArrow(arrows, dy, dx)
            }
        }
    }

    private fun calculateArrow(arrowPlanes: ArrayList<Plane>, dy: Float, dx: Float) {
        val plusDx = if (dy < 0 && !reversedBackTurn) { -dx } else { dx }

        curve.apply {
            // The control point sits straight ahead at dy and the end is shifted sideways from it
            // by plusDx, so the curve leaves the origin along y and bends toward the side.
            middle.init(Vector3.Y_AXIS, dy)
            end.init(Vector3.X_AXIS, plusDx).add(middle)
        }

        var previous = Vector3.ZERO

        var length = 0f

        // Samples t = 0, 1/7 … 1 and accumulates chord lengths as an arc length estimate; the
        // first entry is zero because the curve starts at the origin.
        for (i in 0 until 8) {
            val point = positions[i]

            curve.getPoint(i / 7f, point)

            length += point.distance(previous)

            distances[i] = length

            previous = point
        }

        // Extends the last chord 2000 units past the end of the curve, so a placement distance
        // beyond the sampled length still falls inside a segment.
        positions[8].run {
            x = positions[7].x - positions[6].x
            y = positions[7].y - positions[6].y
            z = positions[7].z - positions[6].z

            setLength(2000f).add(positions[7])
        }

        distances[8] = distances[7] + 2000f

        // Shifts every plane 250 units along y toward the direction of travel, applied after
        // positioning.
        val deltaY = if (dy > 0) { 250f } else { -250f }

        // Planes are placed 110 units apart along the curve, from 0 to 770, so for a curve
        // reaching 1200 units from the origin all of them fall on the sampled part.
        for (j in 0 until 8) {
            val d = (j * 110).toFloat()
            var t = 0f

            var segmentIndex = -1

            // Finds the segment whose cumulative range contains d, and the fraction t into it; if
            // none matches, the plane keeps its previous pose.
            for (k in 0 until 8) {
                if (distances[k] <= d && distances[k + 1] > d) {
                    t = (d - distances[k]) / (distances[k + 1] - distances[k])

                    segmentIndex = k

                    break
                }
            }

            if (segmentIndex >= 0) {
                val start = positions[segmentIndex]
                val end = positions[segmentIndex + 1]

                interpolated.interpolate(start, end, t)

                arrowPlanes[j].run {
                    setPosition(interpolated)
                    // lookAt aims the plane at the segment end, then fixed quarter and half turns
                    // are added about X and Z.
                    lookAt(end.x, end.y, end.z)
                    rotationX += (PI / 2).toFloat()
                    rotationZ += PI.toFloat()
                }
            }

            arrowPlanes[j].y += deltaY
        }
    }

    /**
     * Translates by relativePosition first and then appends the hull matrix, so the offset is in
     * hull-local space and the container follows the tank.
     */
    fun updateTransform(hullMatrix: Matrix4) {
        arrowMatrix.init(relativePosition, Vector3.ZERO)
        arrowMatrix.append(hullMatrix)

        setTransform(arrowMatrix)
    }
}
