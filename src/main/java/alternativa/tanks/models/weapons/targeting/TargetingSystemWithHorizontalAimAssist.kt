/*
 * Wraps another TargetingSystem and, when its normal pass finds no target hit, sweeps the aim
 * sideways in steps around the gun's up axis, alternating between the two sides. The sweep stops
 * at the first direction that yields a target hit, and that hit replaces the caller's result;
 * otherwise the caller keeps the inner system's result. The gun params, matrices and scratch
 * result are instance fields reused on every call, so calls on one instance must not overlap.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class TargetingSystemWithHorizontalAimAssist(private val targetingSystem: TargetingSystem, private val aimAssistSettings: AimAssistSettings) : TargetingSystem {

	// temp variables
	private val lGunParams: GlobalGunParams = GlobalGunParams()
	private val rGunParams: GlobalGunParams = GlobalGunParams()
	private val upAxis: Vector3 = Vector3()
	private val lMatrix: Matrix3 = Matrix3()
	private val rMatrix: Matrix3 = Matrix3()
	private val newResult: TargetingResult = TargetingResult()

	override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
		targetingSystem.target(gunParams, result, forHighlighting)

		if (!result.hasTargetHit() && aimAssistSettings.directionsCount > 0) {
			newResult.clear()
			tryHorizontalAimAssist(gunParams, newResult, forHighlighting)

			if (newResult.hasTargetHit()) {
				// Only newResult's target hits are passed in; its staticHit is not.
				result.setData(newResult.direction, newResult.targetHits)
			}
		}
	}

	private fun tryHorizontalAimAssist(globalGunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
		// upAxis is the cross product elevationAxis × direction, the axis the sweep rotates about.
		upAxis.x = globalGunParams.elevationAxis.y * globalGunParams.direction.z - globalGunParams.elevationAxis.z * globalGunParams.direction.y
		upAxis.y = globalGunParams.elevationAxis.z * globalGunParams.direction.x - globalGunParams.elevationAxis.x * globalGunParams.direction.z
		upAxis.z = globalGunParams.elevationAxis.x * globalGunParams.direction.y - globalGunParams.elevationAxis.y * globalGunParams.direction.x
		// The two matrices are built from upAxis with opposite signs of angleStep, one for each
		// side.
		lMatrix.init(upAxis, aimAssistSettings.angleStep)
		rMatrix.init(upAxis, -aimAssistSettings.angleStep)
		// Both sides start from the original aim. Each later step rotates their stored direction
		// again, so the offsets accumulate.
		lGunParams.barrelOrigin.init(globalGunParams.barrelOrigin)
		lGunParams.direction.init(globalGunParams.direction)
		rGunParams.barrelOrigin.init(globalGunParams.barrelOrigin)
		rGunParams.direction.init(globalGunParams.direction)

		// With directionsCount 3 and angleStep a, the sweep tries a, -a, 2a, -2a, 3a and -3a, with
		// the lMatrix side first each round, and returns at the first target hit.
		for (i in 1..aimAssistSettings.directionsCount) {
			for (j in 0..1) {
				checkDirection(j, globalGunParams, forHighlighting, result)

				if (result.hasTargetHit()) {
					return
				}
			}
		}
	}

	private fun checkDirection(side: Int, globalGunParams: GlobalGunParams, forHighlighting: Boolean, result: TargetingResult) {
		val params = calculateGunParamsForDirection(side, globalGunParams)
		targetingSystem.target(params, result, forHighlighting)
	}

	private fun calculateGunParamsForDirection(side: Int, globalGunParams: GlobalGunParams): GlobalGunParams {
		val matrix: Matrix3 = if (side == 0) lMatrix else rMatrix
		val gunParams: GlobalGunParams = if (side == 0) lGunParams else rGunParams

		gunParams.direction.transform(matrix)

		// The elevation axis is recomputed as direction × upAxis, so it stays perpendicular to the
		// rotated direction.
		gunParams.elevationAxis.x = gunParams.direction.y * upAxis.z - gunParams.direction.z * upAxis.y
		gunParams.elevationAxis.y = gunParams.direction.z * upAxis.x - gunParams.direction.x * upAxis.z
		gunParams.elevationAxis.z = gunParams.direction.x * upAxis.y - gunParams.direction.y * upAxis.x

		// The muzzle is placed barrelLength along the new direction from the copied barrel origin.
		gunParams.muzzlePosition.init(gunParams.barrelOrigin)
		gunParams.muzzlePosition.x = gunParams.muzzlePosition.x + gunParams.direction.x * globalGunParams.barrelLength
		gunParams.muzzlePosition.y = gunParams.muzzlePosition.y + gunParams.direction.y * globalGunParams.barrelLength
		gunParams.muzzlePosition.z = gunParams.muzzlePosition.z + gunParams.direction.z * globalGunParams.barrelLength

		return gunParams
	}
}
