/*
 * Holds the outcome of one targeting pass: the chosen direction, the ray hits on targets and at
 * most one static hit. setData splits incoming hits between these, and clear or close empties them
 * so one instance can be reused.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.pop

class TargetingResult : AutoCloseable {

	val direction: Vector3 = Vector3()

	private val mutableTargetHits: MutableList<RayHit> = ArrayList()

	var staticHit: RayHit? = null

	val targetHits: List<RayHit>
		get() = mutableTargetHits

	fun hasStaticHit(): Boolean {
		return staticHit != null
	}

	fun hasTargetHit(): Boolean {
		return !mutableTargetHits.isEmpty()
	}

	fun hasAnyHit(): Boolean {
		return hasStaticHit() || hasTargetHit()
	}

	fun setData(direction: Vector3, rayHits: Collection<RayHit>) {
		this.direction.init(direction)

		mutableTargetHits.clear()
		mutableTargetHits.addAll(rayHits)

		staticHit = null

		// A trailing non-target hit is popped into staticHit; for example [tank, tank, wall]
		// leaves the two tank hits in targetHits and the wall in staticHit.
		if (mutableTargetHits.isNotEmpty() && !mutableTargetHits.last().isTargetHit) {
			staticHit = mutableTargetHits.pop()
		}
	}

	val singleHit: RayHit
		get() {
			staticHit?.let {
				return it
			}

			// With neither a static hit nor a target hit, index 0 throws, so callers should check
			// hasAnyHit() first.
			return mutableTargetHits[0]
		}

	fun clear() {
		mutableTargetHits.clear()
		staticHit = null
	}

	override fun close() {
		clear()
	}
}
