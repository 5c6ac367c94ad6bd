/*
 * Decides whether a tank's current-frame move command is close enough to the last sent one to
 * count as unchanged, and formats the measured differences for logging. Position and linear
 * velocity are compared by squared Euclidean distance against squared limits, so no square roots
 * are taken. Orientation and angular velocity are compared per component against radian limits.
 * The private checks are shared by areMoveCommandsAlmostEqual and dumpBooleans, so the two always
 * agree, while the dump functions print each measured value beside its limit.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.MoveCommand
import kotlin.math.abs

object MoveCommandUtils {

    /**
     * 30² = 900. It is a getter because sqr() is not a compile-time function and the const values
     * it reads are declared below.
     */
    private val nearDistanceSqr
        get() = nearDistance.sqr()


    /**
     * Passes only when the squared gap is strictly below 900: positions 20 apart on one axis give
     * 400 and pass, and 30 apart give exactly 900 and fail.
     */
    private fun checkDistance(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand) = (currentFrameMoveCommand.position diffSqr lastSentMoveCommand.position) < nearDistanceSqr

    /**
     * Same squared test against nearVelocitySqr, which is 2500; a change of (30, 40, 0) gives 900
     * + 1600 = 2500, which is not below the limit, so it fails.
     */
    private fun checkLinearVelocity(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand) = (currentFrameMoveCommand.linearVelocity diffSqr lastSentMoveCommand.linearVelocity) < nearVelocitySqr

    /**
     * Each of x, y and z must differ by less than nearOrientationRad, so a single component at or
     * past the limit fails the whole check.
     */
    private fun checkOrientation(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand): Boolean {
        val sentOrienation = lastSentMoveCommand.orientation
        val currentOrientation = currentFrameMoveCommand.orientation
        return abs(currentOrientation.x - sentOrienation.x) < nearOrientationRad &&
                abs(currentOrientation.y - sentOrienation.y) < nearOrientationRad &&
                abs(currentOrientation.z - sentOrienation.z) < nearOrientationRad
    }

    /**
     * Uses the looser nearRotationDirRad limit, so each angular velocity component may drift two
     * and a half times as far as an orientation component.
     */
    private fun checkAngularVelocity(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand): Boolean {
        val sentAvelocity = lastSentMoveCommand.angularVelocity
        val currentAvelocity = currentFrameMoveCommand.angularVelocity
        return abs(currentAvelocity.x - sentAvelocity.x) < nearRotationDirRad &&
                abs(currentAvelocity.y - sentAvelocity.y) < nearRotationDirRad &&
                abs(currentAvelocity.z - sentAvelocity.z) < nearRotationDirRad
    }

    private fun Float.sqr() = this * this

    /**
     * Squared Euclidean distance between two vectors, used by the distance and linear-velocity
     * checks and by their dumps.
     */
    private infix fun Vector3.diffSqr(vec: Vector3): Float {
        val dx = x - vec.x
        val dy = y - vec.y
        val dz = z - vec.z
        return dx.sqr() + dy.sqr() + dz.sqr()
    }

    /**
     * Dot product divided by both lengths gives the cosine of the angle between the vectors:
     * (1,0,0) and (3,0,0) give 3/1/3 = 1, and (1,0,0) and (0,2,0) give 0.
     */
    fun cosAngleBetween(v1: Vector3, v2: Vector3) = (v1.x * v2.x + v1.y * v2.y + v1.z * v2.z) / v1.length() / v2.length()
	
	const private val nearDistance = 3f * 10
	
	const private val nearVelocity = 5f * 10
	
	const private val nearOrientationDegrees = 4f //4 degrees
	
	const private val nearRotationDirDegrees = 10f //10 degrees
	
	const private val nearOrientationRad = 0.06981317f // nearOrientationDegrees in radians
	
	const private val nearRotationDirRad = 0.17453292f // nearRotationDirDegrees in radians
	
	const private val nearVelocitySqr = nearVelocity * nearVelocity

    /**
     * Checks run in this order and short-circuit, so the first failing check skips the rest; all
     * four must pass for the commands to count as almost equal.
     */
    fun areMoveCommandsAlmostEqual(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand) = checkDistance(currentFrameMoveCommand, lastSentMoveCommand)
            && checkOrientation(currentFrameMoveCommand, lastSentMoveCommand)
            && checkLinearVelocity(currentFrameMoveCommand, lastSentMoveCommand)
            && checkAngularVelocity(currentFrameMoveCommand, lastSentMoveCommand)

    /**
     * One space-separated debug line made of the four measured-versus-limit dumps, followed by the
     * pass/fail letters from dumpBooleans.
     */
    fun getDiffs(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand) = "${dumpDistance(currentFrameMoveCommand, lastSentMoveCommand)} ${dumpOrientation(currentFrameMoveCommand, lastSentMoveCommand)} ${dumpLinearVelocity(currentFrameMoveCommand, lastSentMoveCommand)} ${dumpAngularVelocity(currentFrameMoveCommand, lastSentMoveCommand)} ${dumpBooleans(currentFrameMoveCommand, lastSentMoveCommand)}"

    /**
     * Four letters in the order distance, orientation, linear velocity, angular velocity; for
     * example, TTFT means only the linear-velocity check failed.
     */
    fun dumpBooleans(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand): String {
        val distance = if (checkDistance(currentFrameMoveCommand, lastSentMoveCommand)) "T" else "F"
        val ori = if (checkOrientation(currentFrameMoveCommand, lastSentMoveCommand)) "T" else "F"
        val lV = if (checkLinearVelocity(currentFrameMoveCommand, lastSentMoveCommand)) "T" else "F"
        val aV = if (checkAngularVelocity(currentFrameMoveCommand, lastSentMoveCommand)) "T" else "F"
        return "$distance$ori$lV$aV"
    }

    fun dumpDistance(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand) = "dist: [${currentFrameMoveCommand.position diffSqr lastSentMoveCommand.position}/$nearDistanceSqr]"

    fun dumpOrientation(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand): String {
        val sentOrienation = lastSentMoveCommand.orientation
        val currentOrientation = currentFrameMoveCommand.orientation
        return "ori: [X:${abs(currentOrientation.x - sentOrienation.x)}/$nearOrientationRad];[Y:${abs(currentOrientation.y - sentOrienation.y)}/$nearOrientationRad];[Z:${abs(currentOrientation.z - sentOrienation.z)}/$nearOrientationRad]"
    }

    fun dumpLinearVelocity(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand) = "lV: [${currentFrameMoveCommand.linearVelocity diffSqr lastSentMoveCommand.linearVelocity}/$nearVelocitySqr]"

    fun dumpAngularVelocity(currentFrameMoveCommand: MoveCommand, lastSentMoveCommand: MoveCommand): String {
        val sentAvelocity = lastSentMoveCommand.angularVelocity
        val currentAvelocity = currentFrameMoveCommand.angularVelocity
        return "oV: [X:${abs(currentAvelocity.x - sentAvelocity.x)}/$nearRotationDirRad];[Y:${abs(currentAvelocity.y - sentAvelocity.y)}/$nearRotationDirRad];[Z:${abs(currentAvelocity.z - sentAvelocity.z)}/$nearRotationDirRad]"
    }
}
