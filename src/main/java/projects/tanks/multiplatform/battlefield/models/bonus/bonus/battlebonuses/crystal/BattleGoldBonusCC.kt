/*
 * Holds the sound and sprite resources the gold bonus model receives as constructor data; the
 * codec fills them after the empty constructor.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

/**
 *
 *
 * Codec data class
 * Model id = 510571369984788727
 * Client Codec
 */
open class BattleGoldBonusCC() {
	lateinit var sound : SoundResource
	 lateinit var sprite : TextureResource

	constructor(sound: SoundResource, sprite: TextureResource) : this() {
		this.sound = sound
		this.sprite = sprite
	}

	/**
	 * Reads both lateinit fields, so calling it before they are set throws.
	 */
	override fun toString(): String = "BattleGoldBonusCC [sound = $sound sprite = $sprite ]"
}
