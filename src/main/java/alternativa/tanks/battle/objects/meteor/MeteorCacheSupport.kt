/*
 * Hands the owning entity back to Meteors for recycling when it expires; init must set Meteors
 * first.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.tanks.entity.EntityComponent

class MeteorCacheSupport : EntityComponent() {
	private lateinit var meteors: Meteors

	fun init(meteors: Meteors) {
		this.meteors = meteors
	}

	override fun initComponent() {
		entity.run {
			on<MeteorExpired> { meteors.recycle(this@MeteorCacheSupport.entity) }
		}
	}
}
