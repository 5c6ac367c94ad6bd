/*
 * Holds the capture-the-flag battle's construction data: flag and pedestal textures, sprites and
 * 3D models for each team, plus the sound set. An instance is either filled field by field after
 * the empty constructor or built in one call, and its type is what the model base registers a
 * constructor codec for.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

class CaptureTheFlagCC {
	/**
	 * Every resource field is nullable and starts as null, so readers must handle an absent
	 * texture or model.
	 */
	var blueFlagAndPedestalTexture: TextureResource? = null
	var blueFlagSprite: TextureResource? = null
	var bluePedestalModel: Tanks3DSResource? = null
	var flagModel: Tanks3DSResource? = null
	var newPedestalModel: Tanks3DSResource? = null
	var redFlagAndPedestalTexture: TextureResource? = null
	var redFlagSprite: TextureResource? = null
	var redPedestalModel: Tanks3DSResource? = null
	/**
	 * Unlike the resources, sounds has no default; reading it before assignment throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var sounds: CaptureTheFlagSoundFX

	constructor(){
	}

	constructor(blueFlagAndPedestalTexture: TextureResource?,blueFlagSprite: TextureResource?,bluePedestalModel: Tanks3DSResource?,flagModel: Tanks3DSResource?,
				newPedestalModel: Tanks3DSResource?,redFlagAndPedestalTexture: TextureResource?,redFlagSprite: TextureResource?,
				redPedestalModel: Tanks3DSResource?,sounds: CaptureTheFlagSoundFX
	){
		this.blueFlagAndPedestalTexture = blueFlagAndPedestalTexture;
		this.blueFlagSprite = blueFlagSprite;
		this.bluePedestalModel = bluePedestalModel;
		this.flagModel = flagModel;
		this.newPedestalModel = newPedestalModel;
		this.redFlagAndPedestalTexture = redFlagAndPedestalTexture;
		this.redFlagSprite = redFlagSprite;
		this.redPedestalModel = redPedestalModel;
		this.sounds = sounds;
	}

	/**
	 * Reads sounds, so it throws if sounds was never set; null resources print as the text null.
	 */
	override fun toString(): String {
		val result  = "CaptureTheFlagCC [";
		var result1 = result + "blueFlagAndPedestalTexture = " + blueFlagAndPedestalTexture + " ";
		result1 += "blueFlagSprite = " + blueFlagSprite + " ";
		result1 += "bluePedestalModel = " + bluePedestalModel + " ";
		result1 += "flagModel = " + flagModel + " ";
		result1 += "newPedestalModel = " + newPedestalModel + " ";
		result1 += "redFlagAndPedestalTexture = " + redFlagAndPedestalTexture + " ";
		result1 += "redFlagSprite = " + redFlagSprite + " ";
		result1 += "redPedestalModel = " + redPedestalModel + " ";
		result1 += "sounds = " + sounds + " ";
		result1 += "]";
		return result1;

	}
}
