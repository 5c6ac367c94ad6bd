/*
 * Actions and a reducer for the purchase dialog; only Clear, ChangeEmailStatus and
 * SuccessfullyPurchase change PurchaseDialogState, while Confirm, ConfirmEmail and ValidateEmail
 * pass through unchanged.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

object PurchaseDialogActions {

    data class Confirm(val data: Long) : Action

    data class ConfirmEmail(val data: Long, val email: String) : Action

    data class ValidateEmail(val email: String) : Action

    object Clear : Action

    data class ChangeEmailStatus(val status: EmailStatus) : Action

    data class SuccessfullyPurchase(val goods: List<GoodsInfoData>, val withEmail: Boolean = false, val time: Long? = null) : Action

    /**
     * SuccessfullyPurchase appends goods, so [a] plus a purchase of [b] gives [a, b]; withEmail
     * and time are overwritten, and emailStatus is kept. Only Clear empties the list.
     */
    fun reduce(action: Any, state: PurchaseDialogState) = when (action) {
        is Clear -> state.copy(
                withEmail = false,
                time = null,
                emailStatus = null,
                goods = emptyList())
        is ChangeEmailStatus -> state.copy(emailStatus = action.status)
        is SuccessfullyPurchase -> state.copy(
                withEmail = action.withEmail,
                time = action.time,
                goods = state.goods + action.goods)
        else -> state
    }
}
