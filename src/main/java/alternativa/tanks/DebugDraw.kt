/*
 * Collects debug geometry (3D lines, boxes, screen rectangles and 2D lines) into batches, one
 * batch per line width from 1 to 5, and attaches every batch to the scene root at construction.
 * Each drawing call clamps its width into 1..5 and appends to the batch for that width. Circles
 * are built from segments that go through the same line path. flush() passes on to every batch.
 */
package alternativa.tanks

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.engine3d.DebugBoxes
import alternativa.tanks.engine3d.DebugLines
import alternativa.tanks.engine3d.DebugLines2D
import alternativa.tanks.engine3d.DebugPrimitives
import alternativa.tanks.engine3d.DebugRectangles
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class DebugDraw(sceneRoot: Object3DContainer) {
    private val points = ArrayList<Vector3>()
    private val axis = Vector3()
    private val scratchMatrix = Matrix4()
    /**
     * Index i holds the batch for width i + 1, and that width is the second constructor argument.
     */
    private val debugLines = Array(5) { DebugLines(1000, it + 1f) }
    private val debugBoxes = Array(5) { DebugBoxes(100, it + 1f) }
    private val debugRectangles = Array(5) { DebugRectangles(100, it + 1f) }
    private val debugLines2D = Array(5) { DebugLines2D(1000, it + 1f) }

    private val primitives: Array<Array<out DebugPrimitives>> = arrayOf(debugLines, debugBoxes, debugRectangles, debugLines2D)

    init {
        for (primitives in primitives) {
            for (drawPrimitives in primitives) {
                sceneRoot.addChild(drawPrimitives as Object3D)
            }
        }
    }

    fun rectangle(x: Float, y: Float, width: Float, height: Float, color: Int, lineWidth: Int = 1) {
        // Widths outside 1..5 are clamped, so 0 becomes 1 and 9 becomes 5, which keeps the array
        // index in 0..4.
        val lw = lineWidth.coerceIn(1..5)
        debugRectangles[lw - 1].add(x, y, width, height, color)
    }

    fun rectangle(x: Int, y: Int, width: Int, height: Int, color: Int, lineWidth: Int = 1) =
            rectangle(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat(), color, lineWidth)

    /**
     * Converts a center to the top-left corner: a center of (100, 50) with size 40x20 gives x =
     * 80, y = 40.
     */
    fun rectangleC(centerX: Float, centerY: Float, width: Float, height: Float, color: Int, lineWidth: Int = 1) =
            rectangle(centerX - width / 2f, centerY - height / 2f, width, height, color, lineWidth)

    fun line(begin: Vector3, end: Vector3, color: Int, width: Int = 1) {
        debugLines[width.coerceIn(1..5) - 1].add(begin, end, color)
    }

    fun box(size: Vector3, position: Vector3, rotation: Vector3, color: Int, width: Int = 1) {
        debugBoxes[width.coerceIn(1..5) - 1].add(size, position, rotation, color)
    }

    fun box(size: Vector3, transform: Matrix4, color: Int, width: Int = 1) {
        debugBoxes[width.coerceIn(1..5) - 1].add(size, transform, color)
    }

    fun line2d(x1: Float, y1: Float, x2: Float, y2: Float, color: Int, width: Int = 1) {
        debugLines2D[width.coerceIn(1..5) - 1].add(x1, y1, x2, y2, color)
    }

    /**
     * Points start in the local XY plane, are rotated by the matrix built from normal, and are
     * moved to center. Consecutive points are joined, and the last line closes the loop back to
     * the first point. numSegments must be at least 1, because points[0] is always read.
     */
    fun circle(center: Vector3, radius: Float, normal: Vector3, numSegments: Int, color: Int, width: Int = 1) {
        calculateRotationMatrix(normal, scratchMatrix)
        scratchMatrix.setPosition(center)
        // The points list only grows and is reused between calls, so later circles overwrite the
        // same Vector3 instances.
        ensurePointsSize(numSegments)
        for (i in 0 until numSegments) {
            val point = points[i]
            // The angle step is 2π/numSegments, so 4 segments put the points at 0, 90, 180 and 270
            // degrees.
            val alpha = i * (PI.toFloat() * 2) / numSegments
            point.init(cos(alpha) * radius, sin(alpha) * radius, 0f)
            point.transform(scratchMatrix)
        }
        for (i in 1 until numSegments) {
            line(points[i - 1], points[i], color, width)
        }
        line(points[0], points[numSegments - 1], color, width)
    }

    /**
     * Appends vectors until the list holds at least size entries. A negative difference gives an
     * empty range, so the list never shrinks.
     */
    private fun ensurePointsSize(size: Int) {
        for (i in 0 until (size - points.size)) {
            points.add(Vector3())
        }
    }

    /**
     * The axis is normal × Z. For a unit normal its length is the sine of the angle between them,
     * so asin of that length gives the turn used about the normalized axis.
     */
    private fun calculateRotationMatrix(normal: Vector3, scratchMatrix: Matrix4) {
        axis.x = normal.y * Vector3.Z_AXIS.z - normal.z * Vector3.Z_AXIS.y
        axis.y = normal.z * Vector3.Z_AXIS.x - normal.x * Vector3.Z_AXIS.z
        axis.z = normal.x * Vector3.Z_AXIS.y - normal.y * Vector3.Z_AXIS.x
        val dot = axis.squaredLength()
        when {
            // A normal parallel to Z (squared cross length below 1e-6) gets the identity, so the
            // circle stays in the XY plane.
            dot < 0.000001 -> scratchMatrix.toIdentity()
            else -> {
                val baX = sqrt(dot)
                axis.scale(1 / baX)
                scratchMatrix.setRotation(axis, asin(baX))
            }
        }
    }

    fun flush() {
        for (primitives in primitives) {
            for (drawPrimitives in primitives) {
                drawPrimitives.flush()
            }
        }
    }
}
