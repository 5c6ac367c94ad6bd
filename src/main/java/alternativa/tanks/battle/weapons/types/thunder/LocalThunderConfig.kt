/*
 * Sets up a battle entity as a discrete-shot weapon by attaching a fixed set of components to it
 * when the config is invoked. Values given to the constructor feed the component inits.
 * Auto-aiming, aim-assist settings and the full-damage distance go to targeting, and the highlight
 * distance goes to highlighting. The gateway goes to highlighted auto-fire, the shot
 * characteristics to reload time, and the buff shot cooldown to the buff cooldown. Components that
 * need no setup are created bare, and the config keeps no state beyond its constructor values.
 */
package alternativa.tanks.battle.weapons.types.thunder

import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ReloadTimeComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponReloadTimeStatus
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * Implementing Function1 lets an instance be passed wherever a (BattleEntity) -> Unit setup
 * callback is expected.
 */
class LocalThunderConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val weaponCommonData: WeaponCommonData,
    private val distanceWeakening: DistanceWeakening,
    private val reloadTime: DiscreteShotCharacteristics,
    private val autoAiming: VerticalAutoAiming,
    private val aimAssistSettings: AimAssistSettings
) : Function1<BattleEntity, Unit> {
    /**
     * Each createComponent call adds one component, and the trailing blocks, where present, call
     * init with values held by this config.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponTrigger::class)
        entity.createComponent(DiscreteShotTrigger::class)
        entity.createComponent(DiscreteShotModule::class)
        entity.createComponent(CommonTargetingSystemComponent::class) {
            // The distance limit comes from MAX_DISTANCE, while the full-damage distance is read
            // from the distance weakening data.
            init(
                autoAiming,
                MAX_DISTANCE,
                distanceWeakening.fullDamageDistance,
                true,
                aimAssistSettings
            )
        }
        entity.createComponent(RaycastShellWeapon::class)
        entity.createComponent(TargetHighlightingComponent::class) {
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent(AutoFireHighlightedComponent::class) {
            init(gateway, false)
        }
        entity.createComponent(AutoFireComponent::class)
        entity.createComponent(OnlyActiveWeaponFire::class)
        entity.createComponent(ReloadTimeComponent::class) {
            init(reloadTime)
        }
        entity.createComponent(WeaponReloadTimeStatus::class)
        entity.createComponent(ResistancePropertyComponent::class) {
            // The resistance component is tied to the THUNDER_RESISTANCE item property.
            init(ItemProperty.THUNDER_RESISTANCE)
        }
        entity.createComponent(WeaponBuffCooldown::class) {
            init(weaponCommonData.buffShotCooldownMs)
        }
    }

    companion object {
        /**
         * Used only as the second argument to the targeting init.
         */
        private const val MAX_DISTANCE = 1000000f
    }
}
