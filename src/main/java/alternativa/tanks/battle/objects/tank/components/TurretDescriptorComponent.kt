/*
 * Holds the turret descriptor for a tank entity. Only init can set it, and reading it before init
 * throws because the property is lateinit.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.entity.EntityComponent

class TurretDescriptorComponent : EntityComponent() {

    lateinit var descriptor: TurretDescriptor
        private set

    fun init(descriptor: TurretDescriptor) {
        this.descriptor = descriptor
    }
}
