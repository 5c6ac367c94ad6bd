/*
 * Describes a battle that a chat message refers to: its id in hex, its mode and its name. It also
 * carries an optional link, the only field that may be null.
 */
package projects.tanks.multiplatform.chat.types

class BattleChatLink {
	lateinit var battleIdHex: String
	lateinit var battleMode: String
	lateinit var battleName: String
	var link: String? = null

	constructor(battleIdHex: String, battleMode: String, battleName: String, link: String?) {
		this.battleIdHex = battleIdHex
		this.battleMode = battleMode
		this.battleName = battleName
		this.link = link
	}

	/**
	 * The three lateinit strings stay unset here, so toString throws until they are assigned.
	 */
	constructor()

	override fun toString(): String {
		var result = "BattleChatLink ["
		result += "battleIdHex = " + this.battleIdHex + " "
		result += "battleMode = " + this.battleMode + " "
		result += "battleName = " + this.battleName + " "
		result += "link = " + this.link + " "
		result += "]"

		return result
	}
}
