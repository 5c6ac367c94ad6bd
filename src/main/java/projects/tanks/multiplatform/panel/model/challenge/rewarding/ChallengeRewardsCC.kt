/*
 * Constructor data for the rewarding model: the list of reward tiers, which the no-arg constructor
 * leaves unset.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

class ChallengeRewardsCC() {

	lateinit var tiers: List<Tier>

	constructor(tiers: List<Tier>) : this() {
		this.tiers = tiers
	}

	override fun toString(): String {
		var res = "ChallengeRewardsCC ["
		res += "tiers = $tiers "
		res += "]"
		return res
	}
}
