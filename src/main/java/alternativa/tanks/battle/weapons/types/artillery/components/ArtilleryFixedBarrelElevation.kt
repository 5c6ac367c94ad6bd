/*
 * Writes a fixed elevation onto the entity's Turret once, at component start; if init was not
 * called first, the value written is 0.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.entity.EntityComponent

/**
 * Sets turret's barrel elevation to specified value.
 */
class ArtilleryFixedBarrelElevation : EntityComponent() {

    private var elevation: Float = 0.toFloat()

    fun init(elevation: Float) {
        this.elevation = elevation
    }

    override fun startComponent() {
        val turret = entity.getComponent(Turret::class)
        turret.barrelElevation = elevation
    }
}
