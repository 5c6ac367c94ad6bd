/*
 * Sets up an Isis weapon entity with trigger, targeting, weapon, fire restriction, resistance,
 * highlighting, buff cooldown, auto-fire, resume-shooting and ally-highlight components. The Redux
 * gateway goes to auto-fire. Weapon common data supplies the highlight distance and the buff
 * cooldown. IsisCC configures both the targeting system and the weapon.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.WeaponResumeToShootingComponent
import alternativa.tanks.battle.weapons.types.isis.components.IsisAllyHighlightComponent
import alternativa.tanks.battle.weapons.types.isis.components.IsisTargetingSystem
import alternativa.tanks.battle.weapons.types.isis.components.IsisWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

class LocalIsisConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val weaponCommonData: WeaponCommonData,
    private val isisCC: IsisCC
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        // Components are created in this order. If one looks up another while it is being created
        // or initialised, the one it looks up must be created above it.
        with(entity) {
            createComponent<WeaponTrigger> {
                init(false)
            }
            // Gets the same IsisCC as IsisWeapon, so targeting and the weapon read one set of
            // parameters.
            createComponent<IsisTargetingSystem> {
                init(isisCC)
            }
            createComponent<IsisWeapon> {
                init(isisCC)
            }
            createComponent<OnlyActiveWeaponFire>()
            createComponent<ResistancePropertyComponent> {
                // Uses the ISIS_RESISTANCE item property for this weapon's resistance.
                init(ItemProperty.ISIS_RESISTANCE)
            }
            createComponent<TargetHighlightingComponent> {
                init(weaponCommonData.highlightDistance, true)
            }
            // The cooldown is in milliseconds, taken from buffShotCooldownMs.
            createComponent<WeaponBuffCooldown> {
                init(weaponCommonData.buffShotCooldownMs)
            }
            createComponent<AutoFireHighlightedComponent> {
                // Receives the gateway with false. TargetHighlightingComponent above was given
                // true as its second argument.
                init(gateway, false)
            }
            createComponent<AutoFireComponent>()
            createComponent<WeaponResumeToShootingComponent>()
            createComponent<IsisAllyHighlightComponent>()
        }
    }
}
