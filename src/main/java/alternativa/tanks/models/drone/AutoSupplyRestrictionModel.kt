/*
 * Turns the server's permission for automatic supply use into enable or disable messages sent to
 * the local tank.
 */
package alternativa.tanks.models.drone

import alternativa.tanks.battle.objects.tank.components.DisableAutoUseSupplyMessage
import alternativa.tanks.battle.objects.tank.components.EnableAutoUseSupplyMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import projects.tanks.multiplatform.battlefield.models.drone.AutoSupplyRestrictionModelBase

class AutoSupplyRestrictionModel : AutoSupplyRestrictionModelBase(), TankEntityCreationListener {
    /**
     * Stores the local tank so later setAllowed calls can reach it, then sends the initial state
     * from initParam; other tanks are ignored.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        if (isLocal) {
            putData(BattleEntity::class, tank)
            tank.send(if (initParam.allowed) EnableAutoUseSupplyMessage else DisableAutoUseSupplyMessage)
        }
    }

    /**
     * Does nothing if no local tank has been stored yet.
     */
    override fun setAllowed(allowed: Boolean) {
        getData(BattleEntity::class)?.send(if (allowed) EnableAutoUseSupplyMessage else DisableAutoUseSupplyMessage)
    }
}
