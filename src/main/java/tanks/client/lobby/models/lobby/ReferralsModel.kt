/*
 * Connects the referrals server model to the lobby Redux store through a gateway obtained via
 * ServiceDelegate. On load it registers a handler so that a Load action from the UI asks the
 * server for referral data, and it seeds the store with the invite link from the init parameters.
 * The server replies through updateData, which forwards the invited users to the store, and
 * unloading drops the subscription.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData
import projects.tanks.multiplatform.panel.model.referrals.ReferralsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.InvitedUsersAction

class ReferralsModel : ReferralsModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(InvitedUsersAction.Load::class) { server.updateReferralsData() }
        }
        gateway.dispatch(InvitedUsersAction.SetInviteLink(initParam.inviteLink))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun updateData(data: List<ReferralIncomeData>) {
        gateway.dispatch(InvitedUsersAction.SetInvitedUsers(data))
    }
}
