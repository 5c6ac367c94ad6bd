/*
 * Links the money box's server model with the Redux store in both directions. Money box actions
 * from the UI become server requests through a subscription keyed on this instance. Server updates
 * come back through updated and are dispatched as Update actions. The subscription is set up
 * before the first update request, so the UI side is registered before that request is sent.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Date
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.moneybox.MoneyBoxActions

class MoneyBoxModel(val gateway: ReduxToModelGateway<TOState>) : MoneyBoxModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MoneyBoxActions.RequestUpdate::class) {
                server.requestUpdate(false)
            }
            add(MoneyBoxActions.DiscardOpenPreviousMoneyBox::class) {
                server.discardOpenPreviousMoneyBox()
            }
            add(MoneyBoxActions.ShowMoneyBox::class) {
                server.showMoneyBox(it.reason)
            }
        }
        // The load-time request passes true, while requests driven by actions pass false.
        server.requestUpdate(true)
        // initParam.showPrevious only raises the flag in the store. Showing the previous box is
        // left to the store's consumers.
        if (initParam.showPrevious) {
            gateway.dispatch(MoneyBoxActions.SetNeedShowOpenPreviousMoneyBox(true))
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun updated(current: MoneyBoxContent?, previous: MoneyBoxContent?, endTime: Date?, fullnessPercent: Float) {
        // endTime is forced non-null, so a null endTime from the server throws
        // NullPointerException here and nothing is dispatched.
        gateway.dispatch(MoneyBoxActions.Update(current, previous, endTime!!, fullnessPercent))
    }
}
