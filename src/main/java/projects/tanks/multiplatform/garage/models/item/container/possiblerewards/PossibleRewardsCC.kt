/*
 * Wraps a list of reward descriptions and prints it in toString. The list is lateinit, so it must
 * be set, either through the one-argument constructor or directly, before anything reads it.
 */
package projects.tanks.multiplatform.garage.models.item.container.possiblerewards

import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards

class PossibleRewardsCC() {



    lateinit var descriptionRewards: List<DescriptionRewards>

    constructor(descriptionRewards: List<DescriptionRewards>) : this() {
        this.descriptionRewards = descriptionRewards
    }

    override fun toString(): String {
        var result = "PossibleRewardsCC ["
        result += "descriptionRewards = " + descriptionRewards + " "
        result += "]"
        return result
    }
}
