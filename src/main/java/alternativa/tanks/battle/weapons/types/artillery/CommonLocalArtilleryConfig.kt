/*
 * Adds the firing-side components of an artillery weapon to an entity. These are a fire gate tied
 * to the active weapon, a trigger, the artillery weapon with its reload timing, a resistance
 * property and a buff shot cooldown. A charging sound, auto fire and a trajectory component
 * follow. The artillery CC is shared by the weapon and the trajectory component.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryChargingSoundEffect
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryTrajectoryComponent
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CommonLocalArtilleryConfig(
    private val reloadTimeMs: Int,
    private val reloadSoundDuration: Int,
    private val artilleryCC: ArtilleryCC,
    private val weaponCommonData: WeaponCommonData,
    private val artillerySfxData: ArtillerySfxData
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<OnlyActiveWeaponFire>()

        entity.createComponent<WeaponTrigger>()

        entity.createComponent<ArtilleryWeapon> {
            // Reload time and reload sound duration are plain integers passed straight through.
            // The same ArtilleryCC instance later goes to the trajectory component, so both read
            // one set of artillery parameters.
            init(reloadTimeMs, reloadSoundDuration, artilleryCC)
        }

        entity.createComponent<ResistancePropertyComponent> {
            // The resistance lookup is fixed to the artillery item property and is not taken from
            // constructor arguments.
            init(ItemProperty.ARTILLERY_RESISTANCE)
        }

        entity.createComponent<WeaponBuffCooldown> {
            // The cooldown applied after buff shots comes from the common weapon data, in
            // milliseconds.
            init(weaponCommonData.buffShotCooldownMs)
        }

        entity.createComponent<ArtilleryChargingSoundEffect> {
            init(artillerySfxData)
        }

        entity.createComponent<AutoFireComponent>()

        entity.createComponent<ArtilleryTrajectoryComponent> {
            init(artilleryCC)
        }
    }
}
