/*
 * Entity configurator used as a function: it adds a TankComponent set up with tankId, plus a
 * Highlighter and a TankPointsProviderComponent with empty setup blocks.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPointsProviderComponent
import alternativa.tanks.battle.objects.tank.tankskin.Highlighter
import alternativa.tanks.entity.BattleEntity

class CommonTankConfig(private val tankId: Long) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // init runs in the creation block, so the component gets its tankId while it is built.
        entity.createComponent(TankComponent::class) {
            init(tankId)
        }
        entity.createComponent(Highlighter::class) {}
        entity.createComponent(TankPointsProviderComponent::class) {}
    }
}
