/*
 * Forwards tank death and reload events to the redux state through the gateway. A scheduled death
 * dispatches the re-arm delay. The actual death first hands over to the current object's tank
 * model and then resets that delay. A reload stores a marker in the battle data and logs an
 * equipment change for the current object.
 */
package tanks.client.html5.mobile.hud.model.reloader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.spawn.TankSpawnerModel
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.reloader.TankReloaderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.ResetReArmorDelay
import tanks.client.lobby.redux.battle.SetReArmorDelay
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions

class TankReloaderModel(private val gateway: ReduxToModelGateway<TOState>) : TankReloaderModelBase() {
    private val battleService: BattleService by ServiceDelegate()

    override fun onDeathScheduled(suicideDelayMS: Int) {
        // The Int milliseconds are widened to Long for the action.
        gateway.dispatch(SetReArmorDelay(suicideDelayMS.toLong()))
    }

    override fun die(respawnDelay: Int) {
        Model.currentObject.adapt(ITankModel::class).die(respawnDelay)
        // Dispatched after the tank model's die call, so the delay resets only once that call
        // returns.
        gateway.dispatch(ResetReArmorDelay)
    }

    override fun onReload() {
        battleService.putBattleData(TankSpawnerModel.ReloadMarker::class, TankSpawnerModel.ReloadMarker)
        // Uses the id of Model.currentObject, the same object that die adapts to ITankModel.
        gateway.dispatch(TankDestroyLogsActions.OnChangeEquipment(Model.currentObject.id))
    }
}
