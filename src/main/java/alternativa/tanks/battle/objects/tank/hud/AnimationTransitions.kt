/*
 * Easing functions that map animation progress t to a shaped value; easeOutQuad(0.5) gives 0.75.
 */
package alternativa.tanks.battle.objects.tank.hud

object AnimationTransitions {
	fun easeOutBack(t: Float): Float {
		val s = 1.1f

		val t2 = t - 0.78f
		return t2 * t2 * t2 - t2 * t2 + s
	}

	fun easeInQuad(t: Float): Float {
		return t * t
	}

	fun easeOutQuad(t: Float): Float {
		return t * (2 - t)
	}
}
