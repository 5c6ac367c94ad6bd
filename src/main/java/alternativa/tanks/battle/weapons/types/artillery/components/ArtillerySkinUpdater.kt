/*
 * Keeps the jacket part of the artillery model tilted to the current barrel elevation. The
 * component registers itself as a tick function when the entity enters battle and unregisters it
 * on removal, so it ticks only while in battle. Each tick in the AFTER_PHYSICS_1 group copies
 * WeaponMount's interpolated elevation into the jacket's X rotation.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Применяет угол наклона ствола к соответствующей части видимой модели.
 */
class ArtillerySkinUpdater : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var weaponMount: WeaponMount
    private lateinit var artillerySkin: ArtillerySkinComponent

    override fun initComponent() {
        weaponMount = entity.getComponent(WeaponMount::class)
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val jacket = artillerySkin.getJacket()
        // The elevation angle is applied directly as the X-axis rotation, with no offset.
        jacket.rotationX = weaponMount.interpolatedBarrelElevation
    }

}
