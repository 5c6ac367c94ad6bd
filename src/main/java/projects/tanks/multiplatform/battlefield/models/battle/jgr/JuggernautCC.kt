/*
 * Holds the state a Juggernaut battle model is constructed with: the boss HUD marker texture, the
 * boss spawn and kill sounds, and the current boss object, which may be null. JuggernautModelBase
 * registers the codec for this type under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.client.type.IGameObject
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class JuggernautCC {
	lateinit var bossHudMarker: TextureResource
	lateinit var bossKilledSound: SoundResource
	lateinit var bossSpawnedSound: SoundResource
	var currentBoss: IGameObject? = null
	
	/**
	 * Leaves the three lateinit resources unset, so toString throws
	 * UninitializedPropertyAccessException until all of them are assigned.
	 */
	constructor() {		
	}
	
	constructor(bossHudMarker: TextureResource, bossKilledSound: SoundResource, bossSpawnedSound: SoundResource, currentBoss: IGameObject?) {
		this.bossHudMarker = bossHudMarker
		this.bossKilledSound = bossKilledSound
		this.bossSpawnedSound = bossSpawnedSound
		this.currentBoss = currentBoss
	}
	
	override fun toString(): String {
		val res = StringBuilder()
		res.append("JuggernautCC [")
		res.append("bossHudMarker = ")
		res.append(bossHudMarker)
		res.append(" ")
		res.append("bossKilledSound = ")
		res.append(bossKilledSound)
		res.append(" ")
		res.append("bossSpawnedSound = ")
		res.append(bossSpawnedSound)
		res.append(" ")
		res.append("currentBoss = ")
		res.append(currentBoss)
		res.append(" ")
		res.append("]")
		return res.toString()
	}
}
