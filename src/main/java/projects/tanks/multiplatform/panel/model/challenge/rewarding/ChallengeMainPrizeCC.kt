/*
 * Holds the scalable main prize image that a challenge main-prize model is constructed with; the
 * no-arg constructor leaves it unset until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.resources.types.ScalableImageResource

class ChallengeMainPrizeCC() {

	lateinit var mainPrizeImage: ScalableImageResource

	constructor(mainPrizeImage: ScalableImageResource) : this() {
		this.mainPrizeImage = mainPrizeImage
	}

	override fun toString(): String {
		var res = "ChallengeMainPrizeCC ["
		res += "mainPrizeImage = $mainPrizeImage "
		res += "]"
		return res
	}
}
