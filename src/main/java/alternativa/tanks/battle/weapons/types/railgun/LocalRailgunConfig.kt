/*
 * Sets up the locally controlled railgun on a battle entity. The class is a function from
 * BattleEntity to Unit, and invoking it attaches a fixed list of weapon components, each
 * initialised from values captured at construction. The cooldown and highlight distance come from
 * the common weapon data. The charging time and weakening coefficient come from the railgun
 * parameters. The aim settings and the redux gateway are handed to the targeting and auto-fire
 * components.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunShootingModule
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * The constructor values are kept only to be passed into component init calls, and the instance
 * holds no other state, so each invoke repeats the same setup.
 */
class LocalRailgunConfig(
        private val gateway: ReduxToModelGateway<TOState>,
        private val weaponCommonData: WeaponCommonData,
        private val railgunCC: RailgunCC,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val autoAiming: VerticalAutoAiming,
        private val aimAssistSettings: AimAssistSettings) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponBuffCooldown::class) { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent(WeaponTrigger::class) {}
        entity.createComponent(DiscreteShotModule::class) { init(1) }
        // The charging time comes from the railgun parameters, while the shot characteristics held
        // as reloadTimeMs are handed over as a whole object.
        entity.createComponent(RailgunWeapon::class) { init(railgunCC.chargingTimeMsec, reloadTimeMs) }
        // During init, the targeting component reads the game mode and collision detector from its
        // world. The entity must therefore already be in a world with a base game mode when this
        // line runs.
        entity.createComponent(RailgunTargetingSystem::class) { init(autoAiming, railgunCC.weakeningCoeff, aimAssistSettings) }
        entity.createComponent(RailgunShootingModule::class) {}
        entity.createComponent(TargetHighlightingComponent::class) {init(weaponCommonData.highlightDistance, false)}
        entity.createComponent(AutoFireHighlightedComponent::class) {init(gateway, false)}
        entity.createComponent(AutoFireComponent::class) {}
        entity.createComponent(OnlyActiveWeaponFire::class) {}
        entity.createComponent(ResistancePropertyComponent::class) {init(ItemProperty.RAILGUN_RESISTANCE)}
    }

}
