/*
 * Holds a player's death, kill, kill-score and score counters with the user id they belong to;
 * UserInfo extends it and nests this toString output inside its own.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

open class UserStat {
	/**
	 * Short counters range from -32768 to 32767.
	 */
	var deaths : Short = 0 

	var killScore : Short = 0 

	var kills : Short = 0 

	var score : Int = 0

	var user : Long = 0

	constructor() { }

	constructor (deaths: Short, killScore: Short, kills: Short, score: Int, user: Long) {
		this.deaths = deaths
		this.killScore = killScore
		this.kills = kills
		this.score = score
		this.user = user
	}
	
	override fun toString ():String {
		var res = "UserStat ["
		res += "deaths = " + deaths + " "
		res += "killScore = " + killScore + " "
		res += "kills = " + kills + " "
		res += "score = " + score + " "
		res += "user = " + user + " "
		res += "]"
		return res
	}
}
