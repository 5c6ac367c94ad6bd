/*
 * Holds one loot box's data and the row view holder currently bound to it, and passes amount
 * changes and open or close requests on to that holder. The private opened flag makes repeated
 * open or close calls do nothing until the state flips. The holder's onClosed callback clears the
 * flag, so a box closed from the view side can be opened again.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier

data class LootBoxData(
    val id: Long,
    val type: ContainerTypeEnum,
    var amount: Int,
    val hasOpenAllButton: Boolean,
    val openingButtons: List<Int>,
    val name: String,
    val openedImg: ScalableImageResource?,
    val closedImg: ScalableImageResource?,
    val isForSale: Boolean,
    val isNowForSale: Boolean
) {

    private var opened = false

    private var viewHolder: LootBoxViewHolder? = null

    fun bindView(viewHolder: LootBoxViewHolder) {
        this.viewHolder = viewHolder
        viewHolder.onClosed = {
            opened = false
        }
    }

    fun updateAmount(newAmount: Int) {
        if (newAmount != amount) {
            amount = newAmount
            // Before bindView runs the holder is null, so only the field changes.
            viewHolder?.amount = amount
        }
    }

    fun open(rewards: List<LootBoxRewardWithMultiplier>) {
        if (!opened) {
            opened = true
            viewHolder?.setRewards(rewards)
            viewHolder?.open()
        }
    }

    fun close(invokeOnBoxClosed: Boolean = true) {
        if (opened) {
            opened = false
            viewHolder?.close(invokeOnBoxClosed)
        }
    }

}
