/*
 * Immutable value describing one container: its id, type, position, amount, button list, name and
 * optional description and images. The image fields default to null, and the ad and sale flags
 * default to false.
 */
package tanks.client.lobby.redux.lootboxes

import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

data class LootBox(
    val id: Long,
    val type: ContainerTypeEnum,
    val position: Int,
    val amount: Int,
    val hasOpenAllButton: Boolean,
    val buttons: List<Int>,
    val name: String,
    val description: String?,
    val openedImg: ScalableImageResource? = null,
    val closedImg: ScalableImageResource? = null,
    val freeForAd: Boolean = false,
    val isForSale: Boolean = false,
    val isNowForSale: Boolean = false
)
