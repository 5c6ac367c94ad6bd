/*
 * Pushes the tank body back on each shot. A shot message names a barrel, and the force is placed
 * at that barrel's origin along its direction. A recoil-changed message can later replace the
 * recoil size, but the coefficient keeps the value set in init.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponRecoilChangedMessage
import alternativa.tanks.physics.TankBody

/**
 * Component applies an immediate recoil force to the tank body after a shot,
 * scaled by a weapon coefficient.
 */
class WeaponRecoilEffectComponent : EntityComponent() {

    /**
     * Stays zero until init or a recoil-changed message sets it, so until then shots push nothing.
     */
    private var recoilForce: Float = 0f

    private var weaponCoeff: Float = 1.0f

    private lateinit var tankBody: TankBody

    private lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(recoilForce: Float, weaponCoeff: Float = 1.0f) {
        this.recoilForce = recoilForce
        this.weaponCoeff = weaponCoeff
    }

    override fun initComponent() {
        tankBody = entity.getComponent<TankBodyComponent>().tankBody

        gunParamsCalculator = entity.getComponent()
        entity.on(::onShot)
        entity.on(::setRecoilForce)
    }

    private fun onShot(e: ShotMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(e.barrelIndex)
        // The negative magnitude turns the force against the barrel direction. For example,
        // recoilForce 200 with coefficient 0.5 gives a force of -100.
        tankBody.body.addWorldForce(barrelParams.barrelOrigin, barrelParams.direction,
                -recoilForce * weaponCoeff)
    }

    private fun setRecoilForce(e: WeaponRecoilChangedMessage) {
        recoilForce = e.recoilForce
    }
}
