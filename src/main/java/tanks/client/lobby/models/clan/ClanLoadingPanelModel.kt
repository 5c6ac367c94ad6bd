/*
 * Copies the minimum rank needed to create a clan from the object's init parameters into the Redux
 * store once the object has loaded.
 */
package tanks.client.lobby.models.clan

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.clans.panel.loadingclan.ClanLoadingPanelModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.clan.ClanActions

class ClanLoadingPanelModel(val gateway: ReduxToModelGateway<TOState>) : ClanLoadingPanelModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(ClanActions.SetMinRankForCreate(this.initParam.minRankForCreateClan))
    }
}
