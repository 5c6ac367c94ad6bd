/*
 * Sets up the shooting side of a Firebird weapon entity. Its components cover the buff cooldown,
 * the trigger, energy-based stream firing, a cone-shaped shooting module and the resistance
 * property. Further components handle target highlighting, auto-fire, resuming shooting and ally
 * highlighting. The values come from the weapon data objects and the Redux gateway passed to the
 * constructor, and invoke reads them only while it builds the components.
 */
package alternativa.tanks.battle.weapons.types.firebird

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.StreamWeapon
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.battle.weapons.stream.components.WeaponResumeToShootingComponent
import alternativa.tanks.battle.weapons.types.firebird.components.FirebidAllyHighlightComponent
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

/**
 * Like CommonFirebirdConfig, an instance is itself a (BattleEntity) -> Unit, so it is applied with
 * a plain call on the entity.
 */
class LocalFirebirdConfig(
        private val gateway: ReduxToModelGateway<TOState>,
        private val weaponCommonData: WeaponCommonData,
        private val streamWeaponData: StreamWeaponData,
        private val conicAreaData: ConicAreaData
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponBuffCooldown::class, {
            init(weaponCommonData.buffShotCooldownMs)
        })
        entity.createComponent(WeaponTrigger::class, {
            init(rememberPull = false)
        })
        entity.createComponent(StreamWeapon::class, {
            // The arguments are positional, so their order (capacity, recharge speed, discharge
            // speed, tick interval) must match the parameter order of StreamWeapon.init.
            init(streamWeaponData.energyCapacity, streamWeaponData.energyRechargeSpeed, streamWeaponData.energyDischargeSpeed, streamWeaponData.tickIntervalMsec)
        })
        entity.createComponent(OnlyActiveWeaponFire::class, {})
        entity.createComponent(StreamWeaponShootingModule::class, {
            // The cone used for shooting comes from the ConicAreaData given here, not from the
            // FlameThrowerCC cone angle that CommonFirebirdConfig uses for effects.
            init(this@LocalFirebirdConfig.conicAreaData)
        })
        entity.createComponent(ResistancePropertyComponent::class, {
            init(ItemProperty.FIREBIRD_RESISTANCE)
        })
        entity.createComponent(StreamWeaponTargetHighlightingComponent::class, {
            // The highlight distance comes from the common weapon data, and a fixed true is passed
            // as the second argument.
            init(weaponCommonData.highlightDistance, true)
        })
        entity.createComponent(AutoFireHighlightedComponent::class, {
            // This is the only component here that receives the Redux gateway, together with a
            // fixed false flag.
            init(this@LocalFirebirdConfig.gateway, false)
        })
        // Auto-fire, resume-to-shooting and ally highlighting are added with no configuration.
        entity.createComponent(AutoFireComponent::class, {})
        entity.createComponent(WeaponResumeToShootingComponent::class, {})
        entity.createComponent(FirebidAllyHighlightComponent::class, {})
    }
}
