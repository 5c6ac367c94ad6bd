/*
 * Picks an aim direction by scoring the candidates from the direction calculator plus the barrel's
 * own direction. Each candidate is ray-tested through the processor and scored by the priority
 * calculator. The result with the highest priority is kept in the caller's TargetingResult.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor

class TargetingSystemImpl(private val directionCalculator: TargetingDirectionCalculator,
						  val directionProcessor: TargetingDirectionProcessor,
						  private val priorityCalculator: TargetingDirectionPriorityCalculator) : TargetingSystem {

	override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
		val targetingDirections = directionCalculator.getDirections(gunParams).toMutableList()
		// The barrel direction joins with all three numbers at zero, so it wins ties at angle 0
		// but is skipped once the best priority exceeds 0.
		targetingDirections.add(TargetingDirection(gunParams.direction, 0f, 0f, 0f))
		// Directions are visited in descending maxPriority. The loop stops at the first one whose
		// maxPriority is below the best priority so far.
		targetingDirections.sortByDescending { it.maxPriority }

		// Starting at negative infinity makes the first processed direction always write into
		// result.
		var bestPriority = Float.NEGATIVE_INFINITY

		for (i in targetingDirections.indices) {
			val targetingDirection = targetingDirections[i]

			// For example, with maxPriority values 5, 3 and 0, if the first direction scores 4,
			// the loop stops before processing the other two.
			if (targetingDirection.maxPriority < bestPriority) {
				break
			}

			val hits = directionProcessor.process(gunParams, targetingDirection.direction)

			var priority = priorityCalculator.getPriorityForRayHits(targetingDirection.angle, hits)

			// Only directions that already score above zero get their bonus, so a zero or negative
			// score is never lifted by it.
			if (priority > 0) {
				priority += targetingDirection.bonusPriority
			}

			if (priority > bestPriority
					|| priority == bestPriority && targetingDirection.angle == 0f) {
				result.setData(targetingDirection.direction, hits)
				bestPriority = priority
			}
		}
	}
}
