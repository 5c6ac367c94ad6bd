/*
 * Entity setup function: invoking it on a battle entity creates a LocalTurretController component,
 * and also a TurretAutoCenteringComponent only when autoCentering was passed as true.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.battle.objects.tank.components.LocalTurretController
import alternativa.tanks.battle.objects.tank.components.TurretAutoCenteringComponent
import alternativa.tanks.entity.BattleEntity

class LocalRotatingTurretConfig(private val autoCentering: Boolean = false) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent(LocalTurretController::class)
            if (autoCentering) {
                createComponent(TurretAutoCenteringComponent::class)
            }
        }
    }
}
