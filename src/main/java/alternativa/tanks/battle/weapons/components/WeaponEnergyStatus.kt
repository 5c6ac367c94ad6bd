/*
 * Reports the owning entity's weapon energy as a fraction of its maximum, for display.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.entity.EntityComponent

/**
 * Компонент отображения текущего статуса энергии оружия.
 */
class WeaponEnergyStatus : EntityComponent(), WeaponStatus {

    private lateinit var energyComponent: WeaponEnergy

    override fun initComponent() {
        energyComponent = entity.getComponent(WeaponEnergy::class)
    }

    /**
     * Read at game time; 250 of 1000 gives 0.25.
     */
    override val weaponStatus: Float
        get() = energyComponent.getEnergy(world.gameTime) / energyComponent.maxEnergy
}
