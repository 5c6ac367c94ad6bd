/*
 * Adds the components that only the locally controlled gauss needs, on top of the common setup.
 * Invoking it attaches firing control, resistance lookup, target highlighting and auto-fire, a
 * muzzle-based targeting system, the HUD, the gauss weapon itself and a buff-shot cooldown. The
 * gauss params, reload time, weakening, auto-aiming and aim-assist settings come in through the
 * constructor and go straight to those components. The Redux gateway is used only by the
 * highlighted-target auto-fire component.
 */
package alternativa.tanks.battle.weapons.types.gauss

import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalGaussConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val weaponCommonData: WeaponCommonData,
    private val gaussParams: GaussCC,
    private val reloadTimeMs: Int,
    private val distanceWeakening: DistanceWeakening,
    private val autoAiming: VerticalAutoAiming,
    private val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    /**
     * with returns its lambda's last value, so this expression-bodied invoke has the type of
     * whatever the block ends on.
     */
    override fun invoke(entity: BattleEntity) = with(entity) {
        createComponent<WeaponTrigger>()
        createComponent<OnlyActiveWeaponFire>()
        createComponent<ResistancePropertyComponent> {
            // Resistance for this weapon is looked up under the gauss item property.
            init(ItemProperty.GAUSS_RESISTANCE)
        }
        createComponent<TargetHighlightingComponent> {
            init(weaponCommonData.highlightDistance, false)
        }
        createComponent<AutoFireHighlightedComponent> {
            // Auto-fire on highlighted targets reads state through the gateway and always forces
            // discrete shooting for gauss.
            init(gateway, forceDiscreteShooting = true)
        }
        createComponent<AutoFireComponent>()
        // Targeting from the muzzle searches up to MAX_DISTANCE; damage stays full up to the weakening's
        // full-damage distance.
        createComponent<CommonTargetingSystemComponent> {
            init(
                autoAiming, MAX_DISTANCE,
                distanceWeakening.fullDamageDistance, shotFromMuzzle = true,
                aimAssistSettings = aimAssistSettings
            )
        }
        createComponent<StrikerHUD>()
        // The weapon gets the gauss params and the reload time in milliseconds. The buff-shot
        // cooldown below comes from the common weapon data instead.
        createComponent<GaussWeapon> {
            init(gaussParams, reloadTimeMs)
        }
        createComponent<WeaponBuffCooldown> {
            init(weaponCommonData.buffShotCooldownMs)
        }
        // Ending on Unit makes invoke return Unit, as the (BattleEntity) -> Unit type requires,
        // rather than the value of the last createComponent call.
        Unit
    }

    companion object {
        /**
         * This float constant is used only as the targeting search limit passed to
         * CommonTargetingSystemComponent.
         */
        private const val MAX_DISTANCE = 1e6f
    }
}
