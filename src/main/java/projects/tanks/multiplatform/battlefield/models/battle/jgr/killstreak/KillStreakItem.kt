/*
 * Describes one kill streak entry: the kill count tied to it, an optional message to the boss, a
 * required message to victims and an optional sound.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.resources.types.SoundResource

open class KillStreakItem {
	var count: Int = 0
	var messageToBoss: String? = null
	/**
	 * The only lateinit field, so toString throws UninitializedPropertyAccessException on an
	 * instance built with the no-arg constructor until this is set.
	 */
	lateinit var messageToVictims: String
	var sound: SoundResource? = null
	
	constructor() {		
	}
	
	constructor(count: Int, messageToBoss: String?, messageToVictims: String, sound: SoundResource?) {
		this.count = count
		this.messageToBoss = messageToBoss
		this.messageToVictims = messageToVictims
		this.sound = sound
	}
	
	override fun toString(): String {
		val res = StringBuilder()
		res.append("KillStreakItem [")
		res.append("count = ")
		res.append(count)
		res.append(" ")
		res.append("messageToBoss = ")
		res.append(messageToBoss)
		res.append(" ")
		res.append("messageToVictims = ")
		res.append(messageToVictims)
		res.append(" ")
		res.append("sound = ")
		res.append(sound)
		res.append(" ")
		res.append("]")
		return res.toString()
	}
}
