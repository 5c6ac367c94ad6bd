/*
 * Converts physics body states into TankState values and decides whether two tank states are close
 * enough to count as equal. almostEqual runs four per-quantity checks against fixed thresholds:
 * squared distance for position and linear velocity, and per-axis absolute differences for
 * orientation and angular velocity. The other helpers copy states and reset non-finite vectors.
 * The dump functions print the same measurements next to their limits, for debugging a failed
 * comparison.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.physics.BodyState
import projects.tanks.multiplatform.battlefield.types.TankState
import kotlin.math.abs

object TankStateUtils {
	private const val nearDistance = 30f
	private const val nearVelocity = 50f
	private const val nearOrientationDegrees = 4f
	private const val nearRotationDirDegrees = 10f
	/**
	 * The squared limits let distances be compared without a square root, so 30 becomes 900 and 50
	 * becomes 2500.
	 */
	private const val nearDistanceSqr = nearDistance * nearDistance
	private const val nearVelocitySqr = nearVelocity * nearVelocity
	// nearOrientationDegrees in radians
	private const val nearOrientationRad = 0.06981317f
	// nearRotationDirDegrees in radians
	private const val nearRotationDirRad = 0.17453292f

	/**
	 * Orientation is written as Euler angles through getEulerAngles, so TankState.orientation
	 * holds per-axis angles, which checkOrientation compares axis by axis.
	 */
	fun init(command: TankState, state: BodyState) = with(command) {
		position.init(state.position)
		state.orientation.getEulerAngles(orientation)
		linearVelocity.init(state.velocity)
		angularVelocity.init(state.angularVelocity)
	}

	fun init(command: TankState, other: TankState) = with(command) {
		position.init(other.position)
		orientation.init(other.orientation)
		linearVelocity.init(other.linearVelocity)
		angularVelocity.init(other.angularVelocity)
	}

	/**
	 * A state is valid only when all four vectors are finite, so a single NaN or infinite
	 * component fails the whole state.
	 */
	fun isValid(command: TankState): Boolean = with(command) { position.isFinite && orientation.isFinite && linearVelocity.isFinite && angularVelocity.isFinite }

	fun correctInvalid(command: TankState) = with(command) {
		position.correctInvalidVector()
		orientation.correctInvalidVector()
		linearVelocity.correctInvalidVector()
		angularVelocity.correctInvalidVector()
	}

	/**
	 * A vector with any non-finite component is reset by init() with no arguments, and finite
	 * vectors are left untouched.
	 */
	private fun Vector3.correctInvalidVector() {
		if (!isFinite) init()
	}

	/**
	 * The checks short-circuit from left to right and all four must pass; e.g. a position offset
	 * of (20, 20, 0) gives 800 < 900 and passes, while (30, 0, 0) gives 900, which is not below
	 * 900, so it fails.
	 */
	fun almostEqual(command1: TankState, command2: TankState): Boolean =
			checkDistance(command1, command2)
					&& checkOrientation(command1, command2)
					&& checkLinearVelocity(command1, command2)
					&& checkAngularVelocity(command1, command2)

	private fun checkDistance(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean =
			diffSqr(currentFrameTankState.position, lastSentTankState.position) < nearDistanceSqr

	private fun checkLinearVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean =
			diffSqr(currentFrameTankState.linearVelocity, lastSentTankState.linearVelocity) < nearVelocitySqr

	/**
	 * Each axis uses the plain absolute difference of the stored angles; e.g. 0.05 against 0.10
	 * gives 0.05, which is under 0.0698, so that axis passes.
	 */
	private fun checkOrientation(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean {
		val lastSO = lastSentTankState.orientation
		val currentSO = currentFrameTankState.orientation
		return abs(currentSO.x - lastSO.x) < nearOrientationRad && abs(currentSO.y - lastSO.y) < nearOrientationRad && abs(currentSO.z - lastSO.z) < nearOrientationRad
	}

	/**
	 * This applies the same per-axis test to angular velocity, with the 10-degree bound of 0.1745
	 * rad for each component.
	 */
	private fun checkAngularVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean {
		val lastSOV = lastSentTankState.angularVelocity
		val currentSOV = currentFrameTankState.angularVelocity
		return abs(currentSOV.x - lastSOV.x) < nearRotationDirRad && abs(currentSOV.y - lastSOV.y) < nearRotationDirRad && abs(currentSOV.z - lastSOV.z) < nearRotationDirRad
	}

	private fun diffSqr(v1: Vector3, v2: Vector3): Float {
		val diffX = v1.x - v2.x
		val diffY = v1.y - v2.y
		val diffZ = v1.z - v2.z
		return diffX * diffX + diffY * diffY + diffZ * diffZ
	}

	/**
	 * The dot product is divided by both lengths, so a zero-length argument makes the Float result
	 * NaN or infinite instead of throwing.
	 */
	fun cosAngleBetween(v1: Vector3, v2: Vector3): Float {
		val lenV1 = v1.length()
		val lenV2 = v2.length()
		val dotProduct = v1.x * v2.x + v1.y * v2.y + v1.z * v2.z
		return dotProduct / lenV1 / lenV2
	}

	/**
	 * The measured differences come first, in the order distance, orientation, linear velocity and
	 * angular velocity, and the pass flags follow in that same order.
	 */
	fun getDiffs(currentFrameTankState: TankState, lastSentTankState: TankState): String = dumpDistance(currentFrameTankState, lastSentTankState) + " " + dumpOrientation(currentFrameTankState, lastSentTankState) + " " + dumpLinearVelocity(currentFrameTankState, lastSentTankState) + " " + dumpAngularVelocity(currentFrameTankState, lastSentTankState) + " " + dumpBooleans(currentFrameTankState, lastSentTankState)

	/**
	 * Unlike almostEqual, every check is evaluated here; e.g. TFTT means only the orientation
	 * check failed.
	 */
	fun dumpBooleans(currentFrameTankState: TankState, lastSentTankState: TankState): String {
		val builder = StringBuilder()
		builder.append(if (checkDistance(currentFrameTankState, lastSentTankState)) "T" else "F")
		builder.append(if (checkOrientation(currentFrameTankState, lastSentTankState)) "T" else "F")
		builder.append(if (checkLinearVelocity(currentFrameTankState, lastSentTankState)) "T" else "F")
		builder.append(if (checkAngularVelocity(currentFrameTankState, lastSentTankState)) "T" else "F")
		return builder.toString()
	}

	/**
	 * The squared distance is shown against the squared limit, e.g. "dist: [800.0/900.0]".
	 */
	fun dumpDistance(currentFrameTankState: TankState, lastSentTankState: TankState): String = "dist: [" + diffSqr(currentFrameTankState.position, lastSentTankState.position) + "/" + nearDistanceSqr + "]"

	fun dumpOrientation(currentFrameTankState: TankState, lastSentTankState: TankState): String {
		val lastSO = lastSentTankState.orientation
		val currentSO = currentFrameTankState.orientation
		return "ori: [X:" + abs(currentSO.x - lastSO.x) + "/" + nearOrientationRad + "];[Y:" + abs(currentSO.y - lastSO.y) + "/" + nearOrientationRad + "];[Z:" + abs(currentSO.z - lastSO.z) + "/" + nearOrientationRad + "]"
	}

	fun dumpLinearVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): String = "lV: [" + diffSqr(currentFrameTankState.linearVelocity, lastSentTankState.linearVelocity) + "/" + nearVelocitySqr + "]"

	fun dumpAngularVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): String {
		val lastSOV = lastSentTankState.angularVelocity
		val currentSOV = currentFrameTankState.angularVelocity
		return "oV: [X:" + abs(currentSOV.x - lastSOV.x) + "/" + nearRotationDirRad + "];[Y:" + abs(currentSOV.y - lastSOV.y) + "/" + nearRotationDirRad + "];[Z:" + abs(currentSOV.z - lastSOV.z) + "/" + nearRotationDirRad + "]"
	}
}
