/*
 * Groups the capture-the-flag sound resources: take, drop, return and win sounds for the player's
 * side, each paired with a variant for enemy actions. The full constructor sets all eight at once;
 * the empty one leaves them for later assignment.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.resources.types.SoundResource

class CaptureTheFlagSoundFX {
	/**
	 * The four enemy variants are nullable and default to null, so a sound set may omit them.
	 */
	var enemiesWinSound: SoundResource? = null
	/**
	 * The four own-side sounds are lateinit and the full constructor takes them as non-null, so
	 * they are required.
	 */
	lateinit var flagDropSound:SoundResource
	var flagDroppedByEnemiesSound: SoundResource? = null
	lateinit var flagReturnSound: SoundResource
	var flagReturnedByEnemiesSound: SoundResource? = null
	lateinit var flagTakeSound: SoundResource
	var flagTakenByEnemiesSound: SoundResource? = null
	lateinit var winSound: SoundResource

	constructor(){
	}

	constructor(
		enemiesWinSound: SoundResource?,
		flagDropSound: SoundResource,
		flagDroppedByEnemiesSound: SoundResource?,
		flagReturnSound: SoundResource,
		flagReturnedByEnemiesSound: SoundResource?,
		flagTakeSound: SoundResource,
		flagTakenByEnemiesSound: SoundResource?,
		winSound: SoundResource){
		this.enemiesWinSound = enemiesWinSound;
		this.flagDropSound = flagDropSound;
		this.flagDroppedByEnemiesSound = flagDroppedByEnemiesSound;
		this.flagReturnSound = flagReturnSound;
		this.flagReturnedByEnemiesSound = flagReturnedByEnemiesSound;
		this.flagTakeSound = flagTakeSound;
		this.flagTakenByEnemiesSound = flagTakenByEnemiesSound;
		this.winSound = winSound;
	}

	/**
	 * Reads every lateinit sound, so it throws if any of them is unset.
	 */
	override fun toString(): String {
		val result = "CaptureTheFlagSoundFX [";
		var result1 = result + "enemiesWinSound = " + enemiesWinSound + " ";
			result1 += "flagDropSound = " + flagDropSound + " ";
			result1 += "flagDroppedByEnemiesSound = " + flagDroppedByEnemiesSound + " ";
			result1 += "flagReturnSound = " + flagReturnSound + " ";
			result1 += "flagReturnedByEnemiesSound = " + flagReturnedByEnemiesSound + " ";
			result1 += "flagTakeSound = " + flagTakeSound + " ";
			result1 += "flagTakenByEnemiesSound = " + flagTakenByEnemiesSound + " ";
			result1 += "winSound = " + winSound + " ";
			result1 += "]";
			return result1;
	}

}
