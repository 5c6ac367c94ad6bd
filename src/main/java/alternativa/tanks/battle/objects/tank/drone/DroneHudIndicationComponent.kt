/*
 * Forwards the entity's drone equip messages to the Redux store as DroneSetEquipped actions
 * through the gateway set by init. When the component is destroyed it dispatches false, so the
 * store does not keep reporting an equipped drone.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.battle.objects.tank.hud.DroneEquipMessage
import alternativa.tanks.entity.EntityComponent

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.drone.DroneSetEquipped

class DroneHudIndicationComponent : EntityComponent() {
    private lateinit var gateway: ReduxToModelGateway<*>

    fun init(gateway: ReduxToModelGateway<*>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        entity.on(DroneEquipMessage::class) {
            gateway.dispatch(DroneSetEquipped(it.isEquipped))
        }
    }

    override fun destroyComponent() {
        gateway.dispatch(DroneSetEquipped(false))
    }
}
