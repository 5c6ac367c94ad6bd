/*
 * Replays a flag's flight as a time-stamped list of FlagFlyPoint keyframes. An applyCopyOf
 * overload loads the points, elapsed time and flying flag from another instance or from a
 * ClientFlagFlyingData, then evaluates the pose at once. update advances the clock, interpolates
 * the position linearly and slerps the orientation within the keyframe segment that contains the
 * current time. Reaching the last keyframe snaps the flag to it, ends the flight and may mark the
 * flag killed.
 */
package alternativa.tanks.models.battle.flag

import alternativa.math.Quaternion
import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode

class FlagFlyingData {
    private val points: MutableList<FlagFlyPoint>
    private var time = 0

    val currentPosition: Vector3
    val currentOrientation: Quaternion
    var pointId = -1
        private set
    var instantSpeed = 0f
        private set

    var isFlying = false
    var isKilled = false
        private set

    init {
        points = ArrayList()
        currentPosition = Vector3()
        currentOrientation = Quaternion()
        cancelFall()
    }

    /**
     * True once more than 3000 ms of flight time have passed.
     */
    val isMarked: Boolean
        get() = time > TIME_TO_MARK

    fun applyCopyOf(flyingData: FlagFlyingData) {
        pointId = flyingData.pointId
        points.clear()
        points.addAll(flyingData.points)
        isFlying = flyingData.isFlying
        time = flyingData.time
        isKilled = false
        // update(0f) evaluates the pose at the copied time without advancing it. isKilled was
        // reset just above, but it is set again if that time already reaches a KILL end point.
        update(0f)
    }

    fun applyCopyOf(clientFlyingData: ClientFlagFlyingData, pointId: Int = -1) {
        this.pointId = pointId
        points.clear()
        points.addAll(clientFlyingData.points)
        isFlying = clientFlyingData.falling
        time = clientFlyingData.currentTime
        isKilled = false
        update(0f)
    }

    fun update(dt: Float) {
        // dt is in seconds, so 0.016 adds 16 ms. At least one point is needed, because
        // points.last() throws on an empty list.
        time += (1000 * dt).toInt()
        val lastPoint = lastPoint()
        if (time >= lastPoint.time) {
            currentPosition.init(getFinalPoint())
            time = lastPoint.time
            isFlying = false
            if (lastPoint.mode == FlyingMode.KILL) {
                isKilled = true
            }
            return
        }
        var prevPoint: FlagFlyPoint
        var currPoint: FlagFlyPoint

        // With two points the segment always runs from the first point to the second; currPoint is
        // the segment start and prevPoint its end.
        if (points.size == 2) {
            prevPoint = points[1]
            currPoint = points[0]
        } else {
            val iterator: Iterator<FlagFlyPoint> = points.iterator()
            var nextPoint: FlagFlyPoint
            prevPoint = iterator.next()
            currPoint = prevPoint
            var i = 0
            val n = points.size - 1
            // Looks for the first neighbouring pair that brackets time; if no pair does, the loop
            // ends on the last pair.
            while (i < n) {
                nextPoint = iterator.next()
                if (prevPoint.time <= time && time <= nextPoint.time) {
                    currPoint = prevPoint
                    prevPoint = nextPoint
                    break
                }
                i++
                currPoint = prevPoint
                prevPoint = nextPoint
            }
        }

        val duration = prevPoint.time - currPoint.time
        // Example: with points at 0 ms at x=0 and at 1000 ms at x=100, a time of 250 gives coeff
        // 0.25, x = 25 and an instantSpeed of 100 units per second.
        val coeff: Float = ((time - currPoint.time) / duration.toFloat())
        currentPosition.init(prevPoint.position)
        currentPosition.subtract(currPoint.position)
        currentPosition.scale(coeff)
        currentPosition.add(currPoint.position)
        startOrientation.init(currPoint.rotation_w, currPoint.rotation_x, currPoint.rotation_y, currPoint.rotation_z).normalize()
        endOrientation.init(prevPoint.rotation_w, prevPoint.rotation_x, prevPoint.rotation_y, prevPoint.rotation_z).normalize()
        currentOrientation.slerp(startOrientation, endOrientation, coeff).normalize()
        instantSpeed = (prevPoint.position.distance(currPoint.position) / (duration / 1000f)).toFloat()
    }

    fun cancelFall() {
        isFlying = false
        points.clear()
    }

    fun getFinalPoint(): Vector3 {
        return points.last().position
    }

    private fun lastPoint(): FlagFlyPoint {
        return points.last()
    }

    companion object {
        private const val TIME_TO_MARK = 3000

        /**
         * Scratch quaternions shared by every instance and refilled on each update.
         */
        private val startOrientation = Quaternion()
        private val endOrientation = Quaternion()
    }
}
