/*
 * Purchase dialog state whose defaults equal what Clear restores, so a new state and a cleared one
 * compare equal.
 */
package tanks.client.lobby.redux.dialog

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

data class PurchaseDialogState(
        val withEmail: Boolean = false,
        val goods: List<GoodsInfoData> = emptyList(),
        val emailStatus: EmailStatus? = null,
        val time: Long? = null
)
