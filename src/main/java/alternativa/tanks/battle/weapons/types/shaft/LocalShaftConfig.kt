/*
 * Configures the local player's Shaft weapon by attaching a fixed set of components to a battle
 * entity. The constructor only stores battle data. Invoking the object on an entity creates each
 * component in the listed order and passes the relevant stored values into that component's init
 * block. One ShaftCC instance is shared by the weapon, camera controller, aiming controller and
 * HUD. The same autoAiming goes to both targeting and aiming. The HUD and laser pointer read
 * world.effectsTexturesRegistry from the block's scope, not from the constructor.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.projectile.SingleShotInstantHitModule
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimedShotModule
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimingController
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimingSounds
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftCameraController
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftChassisLocker
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftHUD
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftLocalLaserPointer
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftTargetingSystem
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * Implements Function1 so an instance can be passed anywhere an entity configurator of type
 * (BattleEntity) -> Unit is expected, and the stored values are reused on each call.
 */
class LocalShaftConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val weaponCommonData: WeaponCommonData,
    private val distanceWeakening: DistanceWeakening,
    private val autoAiming: VerticalAutoAiming,
    private val shaftCC: ShaftCC,
    private val shaftSFXData: ShaftSFXData,
    private val reloadTime: Int,
    private val laserSpotColor: Int,
    private val invertVerticalAxis: Boolean,
    private val aimAssistSettings: AimAssistSettings
) : Function1<BattleEntity, Unit> {
    /**
     * Each call creates the whole component set on the given entity, so one instance can set up
     * any number of entities with the same data.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(OnlyActiveWeaponFire::class)
        entity.createComponent(ShaftChassisLocker::class)
        entity.createComponent(WeaponTrigger::class)
        // The weapon gets the reload time as a separate argument next to the Shaft parameters.
        entity.createComponent(ShaftWeapon::class) { init(shaftCC, reloadTime) }
        entity.createComponent(DiscreteShotModule::class)
        entity.createComponent(ShaftTargetingSystem::class) {
            // Only fullDamageDistance is taken from distanceWeakening; the rest of that object is
            // not passed on here.
            init(autoAiming, distanceWeakening.fullDamageDistance, aimAssistSettings)
        }
        entity.createComponent(SingleShotInstantHitModule::class)
        entity.createComponent(TargetHighlightingComponent::class) {
            // The highlight range comes from the common weapon data, and the second flag is false
            // here.
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent(AutoFireComponent::class)
        // The Redux gateway is handed only to this component, with its flag set to true, unlike
        // the false given to the highlighting component.
        entity.createComponent(AutoFireHighlightedComponent::class) { init(gateway, true) }
        entity.createComponent(ShaftCameraController::class) { init(shaftCC) }
        entity.createComponent(ShaftAimingController::class) { init(shaftCC, autoAiming, invertVerticalAxis) }
        entity.createComponent(ShaftAimedShotModule::class)
        // world is not a constructor value; it is resolved inside the init block's receiver scope.
        entity.createComponent(ShaftHUD::class) { init(world.effectsTexturesRegistry, shaftCC) }
        entity.createComponent(ShaftAimingSounds::class) { init(shaftSFXData) }
        entity.createComponent(ShaftLocalLaserPointer::class) {
            init(world.effectsTexturesRegistry, laserSpotColor)
        }
        // The resistance property is fixed to SHAFT_RESISTANCE, whatever data was passed in.
        entity.createComponent(ResistancePropertyComponent::class) { init(ItemProperty.SHAFT_RESISTANCE) }
        // The cooldown is given in milliseconds, as the field name buffShotCooldownMs shows.
        entity.createComponent(WeaponBuffCooldown::class) { init(weaponCommonData.buffShotCooldownMs) }
    }
}
