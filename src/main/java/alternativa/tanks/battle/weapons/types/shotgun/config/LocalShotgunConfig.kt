/*
 * Equips a battle entity with the shotgun's firing side: trigger and discrete-shot handling,
 * resistance lookup, reload, the weapon with its targeting and aiming, target highlighting and
 * auto-fire. Each component takes only its slice of the constructor data. The gateway, for
 * example, reaches AutoFireHighlightedComponent alone, and shellReloadTimeMs reaches only the
 * reload component. ShotgunWeapon is created before ShotgunHighlightingComponent, which fetches it
 * from the entity in its initComponent.
 */
package alternativa.tanks.battle.weapons.types.shotgun.config

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunReloadComponent
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalShotgunConfig(
        private val gateway: ReduxToModelGateway<TOState>,
        private val weaponCommonData: WeaponCommonData,
        private val shellReloadTimeMs: Int,
        private val shotgunShotCC: ShotgunShotCC,
        private val sfx: ShotgunSFXCC,
        private val distanceWeakening: DistanceWeakening,
        private val pelletDirectionCalculator: PelletDirectionCalculator,
        private val autoAiming: VerticalAutoAiming,
        private val shotgunAimingCC: ShotGunAimingCC,
        private val aimAssistSettings: AimAssistSettings
) : (BattleEntity)->Unit {

    /**
     * Components are created in one fixed order on every call.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponTrigger>()
        entity.createComponent<DiscreteShotTrigger>()
        entity.createComponent<DiscreteShotModule>()
        entity.createComponent<OnlyActiveWeaponFire>()
        // The resistance component is bound to ItemProperty.SHOTGUN_RESISTANCE, so resistance is
        // read for the shotgun property.
        entity.createComponent(ResistancePropertyComponent::class) { init(ItemProperty.SHOTGUN_RESISTANCE) }

        // Reload takes the shot data, the sound settings and the per-shell reload time.
        entity.createComponent(ShotgunReloadComponent::class) { init(shotgunShotCC, sfx, shellReloadTimeMs) }
        // The weapon receives the same pellet direction calculator and weakening distance that the
        // common config passes to the shot effects, plus vertical auto-aiming, aiming data and aim
        // assist settings.
        entity.createComponent(ShotgunWeapon::class) { init(distanceWeakening.distance, pelletDirectionCalculator, autoAiming, shotgunAimingCC, aimAssistSettings) }

        // Highlight range comes from the common weapon data.
        entity.createComponent(ShotgunHighlightingComponent::class) { init(weaponCommonData.highlightDistance, false) }
        // The gateway from the constructor is passed on here and nowhere else.
        entity.createComponent(AutoFireHighlightedComponent::class) { init(gateway, false) }
        entity.createComponent<AutoFireComponent>()
    }

}
