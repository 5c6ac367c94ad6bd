/*
 * Accepts a body in the cone as a target only when its tank entity still has health above zero.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator

class DefaultConicAreaTargetValidator : ConicAreaTargetValidator {

    override fun isValidTarget(targetBody: Body): Boolean {
        // The body's tank must be a BattleEntity, or this cast throws.
        val tank = targetBody.tank as BattleEntity
        val tankHealthComponent = tank.getComponent(HealthComponent::class)
        val health = tankHealthComponent.health
        // Zero health fails the check, so tanks with no health left are not targeted.
        return health > 0
    }
}
