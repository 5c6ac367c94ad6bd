/*
 * Carries one player's chat moderator level, clan tag, premium flag, rank and uid alongside the
 * kill and score counters inherited from UserStat, and prints both sets in toString.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

open class UserInfo : UserStat {
	lateinit var chatModeratorLevel : ChatModeratorLevel

	var clanTag : String? = null

	var hasPremium : Boolean = false

	var rank : Byte = 0 

	lateinit var uid : String

	constructor() : super()

	/**
	 * Calls UserStat's empty constructor implicitly, so the inherited counters stay 0 here.
	 */
	constructor (chatModeratorLevel: ChatModeratorLevel, clanTag: String?, hasPremium: Boolean, rank: Byte, uid: String) {
		this.chatModeratorLevel = chatModeratorLevel
		this.clanTag = clanTag
		this.hasPremium = hasPremium
		this.rank = rank
		this.uid = uid
	}
	
	/**
	 * Throws if chatModeratorLevel or uid was never set.
	 */
	override fun toString ():String {
		var res = "UserInfo ["
		res += "chatModeratorLevel = " + chatModeratorLevel + " "
		res += "clanTag = " + clanTag + " "
		res += "hasPremium = " + hasPremium + " "
		res += "rank = " + rank + " "
		res += "uid = " + uid + " "
		res += super.toString()
		res += "]"
		return res
	}
}
