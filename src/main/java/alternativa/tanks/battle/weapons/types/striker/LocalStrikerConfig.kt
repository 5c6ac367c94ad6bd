/*
 * Attaches the Striker components for buff cooldown, trigger, targeting, the weapon itself,
 * highlighting, auto-fire, HUD, laser pointer and resistance. Like CommonStrikerConfig, it is a
 * (BattleEntity) -> Unit whose single invoke does all the work. supportsRadioExplosions is read
 * twice: it is passed into StrikerWeapon, and it also decides whether an auto-fire restriction
 * component is added.
 */
package alternativa.tanks.battle.weapons.types.striker

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.striker.components.StrikerAutoFireRestrictionComponent
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.battle.weapons.types.striker.components.StrikerLocalLaserPointer
import alternativa.tanks.battle.weapons.types.striker.components.StrikerTargetingSystem
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * gateway, autoAiming and aimAssistSettings are each used by exactly one component below.
 * rocketLauncherCC is used by two: targeting and the weapon.
 */
class LocalStrikerConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val supportsRadioExplosions: Boolean,
    private val weaponCommonData: WeaponCommonData,
    private val singleShotReloadTimeMs: Int,
    private val rocketLauncherCC: RocketLauncherCC,
    private val autoAiming: VerticalAutoAiming,
    private val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    /**
     * Creates eleven components on every call, or twelve when supportsRadioExplosions is true.
     */
    override fun invoke(entity: BattleEntity) {
        // The cooldown length comes from buffShotCooldownMs of the common weapon data.
        entity.createComponent<WeaponBuffCooldown> {
            init(weaponCommonData.buffShotCooldownMs)
        }
        entity.createComponent<WeaponTrigger>()
        // Targeting gets the launcher config together with the vertical auto-aiming and aim-assist
        // settings given to the constructor.
        entity.createComponent<StrikerTargetingSystem> {
            init(rocketLauncherCC, autoAiming, aimAssistSettings)
        }
        // The number of barrels is fixed at 4, while the single-shot reload time comes from the
        // constructor. rocketLauncherCC serves both as targeting input and as the attenuation
        // config.
        entity.createComponent<StrikerWeapon> {
            init(
                supportsRadioExplosions,
                barrelsCount = 4,
                singleShotReloadTime = singleShotReloadTimeMs,
                rocketLauncherCC = rocketLauncherCC
            )
        }
        // The highlight range is highlightDistance from the common data. The second argument is
        // fixed at false.
        entity.createComponent<TargetHighlightingComponent> {
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent<AutoFireHighlightedComponent> {
            // The Redux gateway is passed here with a fixed true flag. This is the gateway's only
            // use.
            init(gateway, true)
        }
        entity.createComponent<AutoFireComponent>()
        // When the flag is false, this component is skipped, so StrikerWeapon is the only consumer
        // of the flag.
        if (supportsRadioExplosions) {
            entity.createComponent<StrikerAutoFireRestrictionComponent>()
        }
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent<StrikerHUD>()
        entity.createComponent<StrikerLocalLaserPointer>()
        // The resistance property is fixed to ROCKET_LAUNCHER_RESISTANCE rather than taken from
        // constructor input.
        entity.createComponent<ResistancePropertyComponent> {
            init(ItemProperty.ROCKET_LAUNCHER_RESISTANCE)
        }
    }
}
