/*
 * Configures a BattleEntity as a local Smoky weapon by attaching its shot, targeting,
 * highlighting, auto-fire, reload and resistance components. The class is itself a function from
 * entity to Unit, so calling it with an entity does all of the setup. The constructor data is
 * handed to the components that take an init step, inside each component's creation block.
 * Components with no block are created with their defaults. The reload time comes from the
 * injected shot characteristics, and the resistance component is keyed to the Smoky resistance
 * property.
 */
package alternativa.tanks.battle.weapons.types.smoky

import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ReloadTimeComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponReloadTimeStatus
import alternativa.tanks.battle.weapons.projectile.SingleShotInstantHitModule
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
 * Acts as a (BattleEntity) -> Unit, so an instance can be passed wherever an entity initializer of
 * that type is expected.
 */
class LocalSmokyConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val weaponCommonData: WeaponCommonData,
    private val reloadTime: DiscreteShotCharacteristics,
    private val autoAiming: VerticalAutoAiming,
    private val distanceWeakening: DistanceWeakening,
    private val aimAssistSettings: AimAssistSettings) : (BattleEntity) -> Unit {

  override fun invoke(entity: BattleEntity) {
    // with(entity) makes every createComponent call below attach to this entity.
    with(entity) {
      createComponent<WeaponBuffCooldown> {
        // The cooldown comes from weaponCommonData.buffShotCooldownMs.
        init(weaponCommonData.buffShotCooldownMs)
      }
      createComponent<WeaponTrigger>()
      createComponent<DiscreteShotTrigger>()
      createComponent<DiscreteShotModule>()
      createComponent<CommonTargetingSystemComponent> {
        // Targeting takes MAX_DISTANCE as its range and the weakening's fullDamageDistance. It
        // also gets the vertical auto-aiming and aim-assist settings, with the boolean flag set to
        // false.
        init(autoAiming, MAX_DISTANCE, distanceWeakening.fullDamageDistance, false, aimAssistSettings)
      }
      createComponent<SingleShotInstantHitModule>()
      createComponent<TargetHighlightingComponent> {
        // The highlight distance comes from the shared weapon data, not from distanceWeakening.
        init(weaponCommonData.highlightDistance, false)
      }
      createComponent<AutoFireHighlightedComponent> {
        // Auto-fire on highlighted targets gets the Redux gateway to TOState, with its flag set to
        // false.
        init(gateway, false)
      }
      createComponent<AutoFireComponent>()
      createComponent<OnlyActiveWeaponFire>()
      // The reload time comes from the injected DiscreteShotCharacteristics, not from
      // weaponCommonData; inside the block a bare reloadTime would be the component's own.
      createComponent<ReloadTimeComponent> {
        init(this@LocalSmokyConfig.reloadTime)
      }
      createComponent<WeaponReloadTimeStatus>()
      createComponent<ResistancePropertyComponent> {
        // Tags this weapon with ItemProperty.SMOKY_RESISTANCE, so resistance lookups use the Smoky
        // entry.
        init(ItemProperty.SMOKY_RESISTANCE)
      }
    }
  }

  companion object {

    /**
     * A large fixed range handed to the targeting system in place of a configured value.
     */
    private const val MAX_DISTANCE = 1000000F

  }

}
