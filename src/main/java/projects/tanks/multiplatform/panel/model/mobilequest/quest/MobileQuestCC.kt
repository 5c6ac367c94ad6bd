/*
 * Holds a mobile quest's constructor data: a step count, the reward list and a shop item id.
 * MobileQuestModelBase registers a codec for this type under its model id.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

class MobileQuestCC {

    var countSteps:Int = 0

    /**
     * The no-argument constructor leaves this unset, so reading it or calling toString before
     * assigning it throws UninitializedPropertyAccessException.
     */
    lateinit var rewards:List<MobileQuestReward>

    var skipStepShopItemId:Long = 0

    constructor()

    constructor(countSteps:Int, rewards:List<MobileQuestReward>, skipStepShopItemId:Long) {
        this.countSteps = countSteps
        this.rewards = rewards
        this.skipStepShopItemId = skipStepShopItemId
    }

    override fun toString():String {
    var res = "MobileQuestCC ["
    res = res + "countSteps = " + countSteps + " "
    res = res + "rewards = " + rewards + " "
    res = res + "skipStepShopItemId = " + skipStepShopItemId + " "
    res = res + "]"
    return res
    }
}
