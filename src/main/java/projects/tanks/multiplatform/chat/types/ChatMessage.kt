/*
 * Carries one chat message: its address mode, message type, text, battle links and an
 * elapsed-seconds count. It also carries an optional channel, plain links, source user and target
 * user. The nullable fields may be absent. The lateinit fields must be assigned before use.
 */
package projects.tanks.multiplatform.chat.types

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

class ChatMessage {
	lateinit var addressMode: ChatAddressMode
	lateinit var battleLinks: List<BattleChatLink>
	/**
	 * channel, links, sourceUser and targetUser may each be null, and toString prints a missing
	 * one as "null".
	 */
	var channel: String? = null
	var links: List<String>? = null
	lateinit var messageType: MessageType
	var sourceUser: UserStatus? = null
	var targetUser: UserStatus? = null
	lateinit var text: String
	/**
	 * This stays 0 when the empty constructor is used.
	 */
	var timePassedInSec: Int = 0

	constructor(addressMode: ChatAddressMode, battleLinks: List<BattleChatLink>, channel: String?, links: List<String>?, messageType: MessageType, sourceUser: UserStatus?, targetUser: UserStatus?, text: String, timePassedInSec: Int) {
		this.addressMode = addressMode
		this.battleLinks = battleLinks
		this.channel = channel
		this.links = links
		this.messageType = messageType
		this.sourceUser = sourceUser
		this.targetUser = targetUser
		this.text = text
		this.timePassedInSec = timePassedInSec
	}

	/**
	 * After this constructor, addressMode, battleLinks, messageType and text must be set before
	 * they or toString are read.
	 */
	constructor()

	override fun toString(): String {
		var result = "ChatMessage ["
		result += "addressMode = " + this.addressMode + " "
		result += "battleLinks = " + this.battleLinks + " "
		result += "channel = " + this.channel + " "
		result += "links = " + this.links + " "
		result += "messageType = " + this.messageType + " "
		result += "sourceUser = " + this.sourceUser + " "
		result += "targetUser = " + this.targetUser + " "
		result += "text = " + this.text + " "
		result += "timePassedInSec = " + this.timePassedInSec + " "
		result += "]"

		return result
	}
}
