/*
 * Holds the nine sound resources an inventory sfx model is built with. Every field is lateinit, so
 * an object built empty needs each sound set before it is read.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.resources.types.SoundResource

public open class InventorySfxCC {
	public lateinit var daOffSound: SoundResource
	public lateinit var daOnSound: SoundResource
	public lateinit var ddOffSound: SoundResource
	public lateinit var ddOnSound: SoundResource
	public lateinit var healingSound: SoundResource
	public lateinit var nitroOffSound: SoundResource
	public lateinit var nitroOnSound: SoundResource
	public lateinit var notReadySound: SoundResource
	public lateinit var readySound: SoundResource
	
	/**
	 * All nine sounds stay unset here, so reading any of them, including through toString, throws
	 * UninitializedPropertyAccessException until it is assigned.
	 */
	public constructor() {
	}
	
	/**
	 * Sets all nine sounds at once, so an object built this way can be read and printed without
	 * initialization errors.
	 */
	public constructor(daOffSound: SoundResource, daOnSound: SoundResource, ddOffSound: SoundResource, ddOnSound: SoundResource, healingSound: SoundResource, nitroOffSound: SoundResource, nitroOnSound: SoundResource, notReadySound: SoundResource, readySound: SoundResource) {
		this.daOffSound = daOffSound
		this.daOnSound = daOnSound
		this.ddOffSound = ddOffSound
		this.ddOnSound = ddOnSound
		this.healingSound = healingSound
		this.nitroOffSound = nitroOffSound
		this.nitroOnSound = nitroOnSound
		this.notReadySound = notReadySound
		this.readySound = readySound
	}
	
	/**
	 * Fields appear in declaration order, each followed by a space, and the closing bracket comes
	 * last.
	 */
	public override fun toString(): String {
		var result: String = "InventorySfxCC ["
		result += "daOffSound = " + this.daOffSound + " "
		result += "daOnSound = " + this.daOnSound + " "
		result += "ddOffSound = " + this.ddOffSound + " "
		result += "ddOnSound = " + this.ddOnSound + " "
		result += "healingSound = " + this.healingSound + " "
		result += "nitroOffSound = " + this.nitroOffSound + " "
		result += "nitroOnSound = " + this.nitroOnSound + " "
		result += "notReadySound = " + this.notReadySound + " "
		result += "readySound = " + this.readySound + " "
		result += "]"
		return result
	}
}
