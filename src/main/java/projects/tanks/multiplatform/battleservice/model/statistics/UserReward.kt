/*
 * Holds one user's reward figures (base reward, premium bonus, stars and stars for premium)
 * together with a list of per-action premium experience bonuses, tied to userId.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

open class UserReward {
	lateinit var experiencePremiumBonusByActions : List<ExperiencePremiumBonusByAction>

	var premiumBonusReward : Int = 0

	var reward : Int = 0

	var starsReward : Int = 0

	var starsRewardForPremium : Int = 0

	var userId : Long = 0

	/**
	 * Leaves experiencePremiumBonusByActions unset, so it must be assigned before toString or any
	 * read.
	 */
	constructor() { }

	constructor (experiencePremiumBonusByActions: List<ExperiencePremiumBonusByAction>, premiumBonusReward: Int, reward: Int, starsReward: Int, starsRewardForPremium: Int, userId: Long) {
		this.experiencePremiumBonusByActions = experiencePremiumBonusByActions
		this.premiumBonusReward = premiumBonusReward
		this.reward = reward
		this.starsReward = starsReward
		this.starsRewardForPremium = starsRewardForPremium
		this.userId = userId
	}
	
	/**
	 * Prints the list through its own toString, so each element's toString appears inline.
	 */
	override fun toString ():String {
		var res = "UserReward ["
		res += "experiencePremiumBonusByActions = " + experiencePremiumBonusByActions + " "
		res += "premiumBonusReward = " + premiumBonusReward + " "
		res += "reward = " + reward + " "
		res += "starsReward = " + starsReward + " "
		res += "starsRewardForPremium = " + starsRewardForPremium + " "
		res += "userId = " + userId + " "
		res += "]"
		return res
	}
}
