/*
 * Reacts to boss-role changes for a tank object. changeRole forwards the new role to the tank's
 * battle entity as a RoleChangedMessage. For the entity tagged LocalTank, it also sets the lobby's
 * temporary re-armor lock through the Redux gateway. objectUnloaded clears that lock again for the
 * local tank, so the lock does not outlive the object.
 */
package alternativa.tanks.models.tank.bossstate

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.tanks.battle.objects.tank.components.RoleChangedMessage
import alternativa.tanks.models.tank.ITankModel
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossStateModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.SetReArmorTemporaryDisabled

class BossStateModel : BossStateModelBase(), ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun changeRole(newRole: BossRelationRole) {
        val tankEntity = currentObject.adapt(ITankModel::class).tankEntityOrNull
        if (tankEntity != null) {
            tankEntity.send(RoleChangedMessage(newRole))
            if (tankEntity.tag == "LocalTank") {
                // Re-armor is locked for every role except VICTIM; for example, a VICTIM role
                // dispatches false.
                gateway.dispatch(SetReArmorTemporaryDisabled(newRole != BossRelationRole.VICTIM))
            }
        }
    }

    override fun objectUnloaded() {
        val tankEntity = currentObject.adapt(ITankModel::class).tankEntityOrNull
        if (tankEntity != null && tankEntity.tag == "LocalTank") {
            gateway.dispatch(SetReArmorTemporaryDisabled(false))
        }
    }
}
