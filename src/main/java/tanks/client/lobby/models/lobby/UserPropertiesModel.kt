/*
 * Publishes the current user's profile to the Redux store. On load, it tags the logger with the
 * user's id and uid and pushes the full initial properties. After that, each server update to
 * crystals, rank, score, uid, rating or gear score becomes exactly one store action. The gateway
 * comes from a service delegate rather than the constructor, so the service must be registered
 * before the first dispatch.
 */
package tanks.client.lobby.models.lobby

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesModelBase
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class UserPropertiesModel: UserPropertiesModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        // initParam is read once into a local, so the logger call and the dispatched action both
        // use the same value.
        val initParam = initParam
        // The numeric id is turned into text for the logger, and uid is passed through unchanged.
        AlternativaLogger.setUserName(initParam.id.toString(), initParam.uid)
        gateway.dispatch(UserActions.SetUserPropertiesAction(initParam))
    }

    override fun changeCrystal(crystals: Int) {
        gateway.dispatch(UserActions.UpdateCrystals(crystals))
    }

    override fun onJoinClan() {
    }

    override fun onLeaveClan() {
    }

    override fun updateRank(
        rank: Int,
        score: Int,
        bounds: RankBounds,
        canCreateGroup: Boolean,
        forceUpRankForNewbies: Boolean
    ) {
        gateway.dispatch(UserActions.UpdateRank(rank, score, bounds))
    }

    override fun updateScore(score: Int) {
        gateway.dispatch(UserActions.UpdateScore(score))
    }

    override fun updateUid(uid: String) {
        gateway.dispatch(UserActions.UpdateUid(uid))
    }

    override fun updateUserRating(userRating: Int) {
        gateway.dispatch(UserActions.UpdateUserRating(userRating))
    }

    override fun updateGearScore(gearScore: Int) {
        gateway.dispatch(UserActions.UpdateGearScore(gearScore))
    }
}
