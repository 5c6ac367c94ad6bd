/*
 * Asks Meteors for a nuclear explosion at each landing point; init must set Meteors before
 * MeteorLanded arrives.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.tanks.entity.EntityComponent

class MeteorNuclearExplosion : EntityComponent() {
	private lateinit var meteors: Meteors

	fun init(meteors: Meteors) {
		this.meteors = meteors
	}

	override fun initComponent() {
		entity.run {
			on<MeteorLanded> { meteors.createNuclearExplosion(it.position) }
		}
	}
}
