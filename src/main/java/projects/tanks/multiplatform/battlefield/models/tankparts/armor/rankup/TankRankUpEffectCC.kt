/*
 * Carries the one sound that the rank-up effect model is constructed with.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup

import alternativa.resources.types.SoundResource

/**
* Описание клиентской части модели
*/
class TankRankUpEffectCC {

    // Звук
    lateinit var rankUpSound : SoundResource


    // Конструктор по умолчанию.
    constructor()

    // Конструктор.
    constructor(
        rankUpSound: SoundResource
    ) {
        this.rankUpSound = rankUpSound
    }

	/**
	 * Reads rankUpSound, so calling this after the no-argument constructor, before the sound is
	 * set, throws.
	 */
	override fun toString() : String {
		var result = "TankRankUpEffectCC ["
		result += "rankUpSound = " + this.rankUpSound + " "
		result += "]"
		return result
	}
}
