/*
 * Attaches a HUD indication component, bound to the given Redux gateway, to each entity it is
 * applied to.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.BattleEntity

import com.minofen.redux.model.ReduxToModelGateway

class DroneLocalConfig(val gateway: ReduxToModelGateway<*>) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(DroneHudIndicationComponent::class) {
            init(gateway)
        }
    }
}
