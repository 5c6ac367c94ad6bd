/*
 * Adds the firing and targeting components to a freeze weapon entity when the config is invoked on
 * it as a function. The components cover a trigger, an energy-limited stream weapon, a conic
 * shooting module, a resistance property, target highlighting, a buff cooldown, auto-fire,
 * resuming to shooting and the ally highlight rule. Each value is taken unchanged from the data
 * objects passed to the constructor, and the components are created in the order of the calls.
 */
package alternativa.tanks.battle.weapons.types.freeze

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.StreamWeapon
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.battle.weapons.stream.components.WeaponResumeToShootingComponent
import alternativa.tanks.battle.weapons.types.freeze.components.FreezeAllyHighlightComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.StreamWeaponTargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

class LocalFreezeConfig(
        private val gateway: ReduxToModelGateway<TOState>,
        private val weaponCommonData: WeaponCommonData,
        private val streamWeaponData: StreamWeaponData,
        private val conicAreaData: ConicAreaData
)
    : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponTrigger::class) {
            init(false)
        }
        entity.createComponent(StreamWeapon::class) {
            // Energy capacity, recharge speed, discharge speed and the tick interval in
            // milliseconds are passed straight from streamWeaponData in this positional order.
            init(streamWeaponData.energyCapacity, streamWeaponData.energyRechargeSpeed, streamWeaponData.energyDischargeSpeed, streamWeaponData.tickIntervalMsec)
        }
        entity.createComponent(OnlyActiveWeaponFire::class)
        entity.createComponent(StreamWeaponShootingModule::class) {
            // The shooting module gets its cone from conicAreaData. The visual cone is set
            // separately in CommonFreezeConfig from freezeCC.
            init(conicAreaData)
        }
        entity.createComponent(ResistancePropertyComponent::class) {
            // This is what ties the weapon to the FREEZE_RESISTANCE item property rather than to
            // the resistance of another weapon type.
            init(ItemProperty.FREEZE_RESISTANCE)
        }
        entity.createComponent(StreamWeaponTargetHighlightingComponent::class) {
            // Highlighting reaches as far as weaponCommonData.highlightDistance.
            init(weaponCommonData.highlightDistance, true)
        }
        entity.createComponent(WeaponBuffCooldown::class) {
            init(weaponCommonData.buffShotCooldownMs)
        }
        entity.createComponent(AutoFireHighlightedComponent::class) {
            // Auto-fire of highlighted targets receives the gateway to the TOState Redux store.
            init(gateway, false)
        }
        entity.createComponent(AutoFireComponent::class)
        entity.createComponent(WeaponResumeToShootingComponent::class)
        // Ally highlighting for freeze goes through FreezeAllyHighlightComponent, which is a
        // separate class from the firebird component that denies allies based on temperature.
        entity.createComponent(FreezeAllyHighlightComponent::class)
    }
}
