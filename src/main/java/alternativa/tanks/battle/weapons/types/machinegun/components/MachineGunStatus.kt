/*
 * Computes the weapon status from the times fire last started and stopped, not from per-tick
 * state. While firing, the status holds at 1 through spin-up and then falls linearly over
 * temperatureHittingTime. After a stop it climbs back toward 1 over spinDownTime, shortened by how
 * far the gun had spun up. A buff pins it at 1.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSpinnerConfigChangedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.utils.timer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class MachineGunStatus : EntityComponent(), WeaponStatus {

    private var buffed = false
    private lateinit var params: MachineGunCC
    private var spinDownTime = 0
    private var spinUpTime = 0
    private var startTime = 0
    private var statusOnStop = 0f
    /**
     * Starting above startTime puts the getter in the stop branch until the first
     * StartFireMessage.
     */
    private var startStoppingTime = 1
    private var spinStateOnStop = 1f

    override val weaponStatus: Float get() {
        if (buffed) {
            return 1f
        }
        val status: Float
        if (startStoppingTime > startTime) {
            // With statusOnStop 0.2, spinDownTime 1000 and spinStateOnStop 0.5, status is 0.2 +
            // 0.8 * 250 / 500 = 0.6 at 250 after the stop, and 1 from 500 on.
            status = (statusOnStop + ((1 - statusOnStop) *
                    (timer - startStoppingTime)) / (spinDownTime * spinStateOnStop)).coerceAtMost(1f)
        } else {
            // With startTime 0, spinUpTime 1000, temperatureHittingTime 2000 and timer 2000, this
            // gives (3000 - 2000) / 2000 = 0.5.
            val diff = (startTime + spinUpTime + params.temperatureHittingTime - timer).toFloat() /
                    params.temperatureHittingTime
            status = diff.coerceAtMost(1f)
        }
        return status
    }

    fun init(params: MachineGunCC) {
        this.params = params
        spinUpTime = params.spinUpTime
        spinDownTime = params.spinDownTime
    }

    override fun initComponent() {
        entity.on(StartFireMessage::class, 0, false) {
            startTime = world.physicsTime
        }
        entity.on(StopFireMessage::class, 0, false) {
            // Read before startStoppingTime changes, so the value comes from the firing branch.
            statusOnStop = weaponStatus
            startStoppingTime = world.physicsTime
            // Fraction of spin-up reached: stopping 500 into a spinUpTime of 1000 gives 0.5,
            // halving the recovery span.
            spinStateOnStop = ((startStoppingTime - startTime) / spinUpTime.toFloat()).coerceAtMost(1f)
        }
        entity.on(MachineGunSpinnerConfigChangedMessage::class, 0, false) {
            spinUpTime = it.spinUpTime
            spinDownTime = it.spinDownTime
        }
        entity.on(WeaponBuffedMessage::class, 0, false) {
            if (buffed != it.buffed && !it.buffed && startStoppingTime <= startTime) {
                // On losing a buff mid-fire, acts as if spin-up just ended, so the status resumes
                // from 1 rather than from the elapsed firing time.
                startTime = timer - spinUpTime
            }
            buffed = it.buffed
        }
    }
}
