/*
 * Connects the rules-update server model to the Redux store. While subscribed, from objectLoaded
 * until objectUnloaded, an AcceptRules action tells the server that the user accepted. On load,
 * the rules text is pushed to the store only when an alert is requested.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.rules.UpdateRulesActions

class RulesUpdateShowingModel : RulesUpdateShowingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(UpdateRulesActions.AcceptRules::class) {
                server.userAcceptedRules()
            }
        }

        // Copying the text into a local val lets the compiler smart-cast it to non-null after the
        // check. If the flag is false or the text is null, nothing is dispatched.
        val text = initParam.text
        if (initParam.showAcceptRulesAlert && text != null) {
            gateway.dispatch(UpdateRulesActions.UpdateRules(text))
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
