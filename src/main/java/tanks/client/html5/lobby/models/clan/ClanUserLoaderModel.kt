/*
 * Holds a Redux gateway but answers the base model's window request with an empty body, doing
 * nothing.
 */
package tanks.client.html5.lobby.models.clan

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.clans.user.ClanUserLoaderModelBase
import tanks.client.lobby.redux.TOState

class ClanUserLoaderModel(val gateway: ReduxToModelGateway<TOState>) : ClanUserLoaderModelBase() {

    override fun showWindow() {
	}

}
