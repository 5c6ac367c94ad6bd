/*
 * Sends the names of the ranks from the init parameters to the Redux store once, when the object
 * loads.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class RankLoaderModel(private val gateway: ReduxToModelGateway<TOState>) : RankLoaderModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // Only the names are kept, in server order, so a rank's position in the list is its index
        // in the dispatched names.
        val ranks = initParam.ranks.map { it.name }
        gateway.dispatch(UserActions.SetRankNames(ranks))
    }
}
