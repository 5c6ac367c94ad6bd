/*
 * Carries the resources shared by bonus boxes: the box and parachute models, the cord texture and
 * the pickup sound. The empty constructor lets the codec create the object and fill the fields
 * afterwards, while the five-argument one sets all of them at once.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

/**
 *
 *
 * Codec data class
 * Model id = 8966480724474352542
 * Client Codec
 */
open class BonusCommonCC() {
	lateinit var boxResource : Tanks3DSResource
	 lateinit var cordResource : TextureResource
	 lateinit var parachuteInnerResource : Tanks3DSResource
	 lateinit var parachuteResource : Tanks3DSResource
	 lateinit var pickupSoundResource : SoundResource

	constructor(boxResource: Tanks3DSResource, cordResource: TextureResource, parachuteInnerResource: Tanks3DSResource, parachuteResource: Tanks3DSResource, pickupSoundResource: SoundResource) : this() {
		this.boxResource = boxResource
		this.cordResource = cordResource
		this.parachuteInnerResource = parachuteInnerResource
		this.parachuteResource = parachuteResource
		this.pickupSoundResource = pickupSoundResource
	}

	/**
	 * Reads every lateinit field, so calling it on a partly filled object throws
	 * UninitializedPropertyAccessException.
	 */
	override fun toString(): String = "BonusCommonCC [boxResource = $boxResource cordResource = $cordResource parachuteInnerResource = $parachuteInnerResource parachuteResource = $parachuteResource pickupSoundResource = $pickupSoundResource ]"
}
