package tanks.client.lobby.models.container

import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards
import projects.tanks.multiplatform.garage.models.item.container.possiblerewards.PossibleRewardsModelBase

/**
 * Accepts possible rewards from the server but leaves the callback empty, so nothing reaches the
 * store.
 */
class PossibleRewardsModel : PossibleRewardsModelBase() {
    override fun setPossibleRewards(rewards: List<DescriptionRewards>) {}
}
