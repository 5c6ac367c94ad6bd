/*
 * Fires one discrete shot for each ShootMessage and steps through the barrels in turn. Each shot
 * first sends a full state correction, then a ShotMessage for the current barrel. It then sends a
 * real or a dummy shot, depending on whether that barrel lies outside static geometry. The barrel
 * index returns to zero on spawn. Unless init is called with a larger count, barrelCount stays 1
 * and every shot uses barrel 0.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.BarreledWeapon
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody

class DiscreteShotModule : EntityComponent(), BarreledWeapon {

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private var barrelCount: Int = 1

    private lateinit var tankBody: TankBody

    override var nextBarrelIndex: Byte = 0
        private set

    fun init(barrelCount: Int) {
        this.barrelCount = barrelCount
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        entity.on(SpawnMessage::class) { nextBarrelIndex = 0 }
        entity.on(ShootMessage::class) { shoot() }
    }

    private fun shoot() {
        // The correction and ShotMessage go out before the real or dummy shot, so listeners see
        // them first.
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(nextBarrelIndex))

        val barrelParams = gunParamsCalculator.getBarrelParams(nextBarrelIndex)
        // A barrel inside static geometry only produces a visual shot
        if (BattleUtils.isBarrelOutsideStaticGeometry(tankBody.body, barrelParams)) {
            entity.send(RealShotMessage(nextBarrelIndex))
        } else {
            entity.send(DummyShotMessage(nextBarrelIndex))
        }

        // With barrelCount 3 the index runs 0, 1, 2, 0; barrelCount must be positive, because zero
        // makes the modulo throw.
        nextBarrelIndex = ((nextBarrelIndex + 1) % barrelCount).toByte()
    }
}
