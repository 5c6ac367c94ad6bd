/*
 * Describes a chat user by uid and userId, together with a moderator level, ip and rank index.
 * ChatMessage uses this type for its source and target users.
 */
package projects.tanks.multiplatform.chat.types

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class UserStatus {
	lateinit var chatModeratorLevel: ChatModeratorLevel
	lateinit var ip: String
	var rankIndex = 0
	lateinit var uid: String
	var userId: Long = 0

	constructor(chatModeratorLevel: ChatModeratorLevel, ip: String, rankIndex: Int, uid: String, userId: Long) {
		this.chatModeratorLevel = chatModeratorLevel
		this.ip = ip
		this.rankIndex = rankIndex
		this.uid = uid
		this.userId = userId
	}

	/**
	 * Here chatModeratorLevel, ip and uid stay unassigned, while rankIndex and userId default to
	 * 0.
	 */
	constructor()

	override fun toString(): String {
		var result = "UserStatus ["
		result += "chatModeratorLevel = " + this.chatModeratorLevel + " "
		result += "ip = " + this.ip + " "
		result += "rankIndex = " + this.rankIndex + " "
		result += "uid = " + this.uid + " "
		result += "userId = " + this.userId + " "
		result += "]"

		return result
	}
}
