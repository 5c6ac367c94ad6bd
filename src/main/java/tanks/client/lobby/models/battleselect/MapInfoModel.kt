/*
 * Adds each map object's init parameters to the Redux store as an AddMap action when that object
 * finishes loading. No matching removal is dispatched on unload.
 */
package tanks.client.lobby.models.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.map.MapInfoModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.MapsAction

class MapInfoModel : MapInfoModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(MapsAction.AddMap(initParam))
    }

}
