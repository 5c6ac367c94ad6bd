/*
 * Tracks how far the machine gun has spun up, from 0 to 1, and slows the turret's turn as it does.
 * Fire start and stop messages set fireStarted and stamp the time of the switch. While the weapon
 * is enabled, tick moves spinState toward 1 or 0 at rates taken from the config and passes the
 * resulting coefficient to the turret's primary speed profile. Disabling, a non-active tank state
 * and a Spin message overwrite spinState directly, so the next tick continues from that value.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSpinnerConfigChangedMessage
import alternativa.tanks.battle.weapons.types.machinegun.models.Spin
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import kotlin.math.min

class MachineGunSpinner : EntityComponent(), TickFunction {

    private var fireStarted = false
    /**
     * Physics time of the last start or stop, so the first tick after a switch counts only the
     * time since it.
     */
    private var lastStartStopTime = 0
    private var spinDownSpeed = 0f
    /**
     * Возвращает степень раскручивания пулемета.
     * Значение 0 соответствует отсутствию раскручивания. Значение 1 соответствует максимальной скорости.
     */
    var spinState = 0f
        private set
    private var spinUpSpeed = 0f
    private lateinit var turret: Turret
    private var weaponTurnDecelerationCoeff = 0f

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Must run before the first tick, since tick reads turret and both speeds. The speeds are
     * fractions of full spin per time unit: spinUpTime 1000 gives 0.001.
     */
    fun init(machineGunCC: MachineGunCC) {
        turret = entity.getComponent(Turret::class)
        spinUpSpeed = 1f / machineGunCC.spinUpTime
        spinDownSpeed = 1f / machineGunCC.spinDownTime
        weaponTurnDecelerationCoeff = machineGunCC.weaponTurnDecelerationCoeff
        spinState = machineGunCC.state
    }

    override fun initComponent() {
        entity.on(WeaponEnabledMessage::class, 0, false) {
            // Ticking happens only between an enable message and a disable message.
            world.addTickFunction(this)
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            spinState = 0f
            fireStarted = false
            world.removeTickFunction(this)
        }
        entity.on(ClientTankStateMessage::class, 0, false) {
            // Resets without removing the tick function, so ticks go on and keep updating the
            // turret coefficient.
            if (it.state != ClientTankState.ACTIVE) {
                spinState = 0f
                fireStarted = false
            }
        }
        entity.on(StartFireMessage::class, 0, false) {
            fireStarted = true
            lastStartStopTime = world.physicsTime
        }
        entity.on(StopFireMessage::class, 0, false) {
            fireStarted = false
            lastStartStopTime = world.physicsTime
        }
        entity.on(MachineGunSpinnerConfigChangedMessage::class, 0, false) {
            reconfigureSpinner(it)
        }
        entity.on(Spin::class, 0, false) {
            spinState = 1f
        }
    }

    private fun reconfigureSpinner(message: MachineGunSpinnerConfigChangedMessage) {
        spinUpSpeed = 1f / message.spinUpTime
        spinDownSpeed = 1f / message.spinDownTime
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // With deltaMillis 30 and fire started 10 before physicsTime, t is 10, and with
        // spinUpSpeed 0.001 spinState gains 0.01.
        val t = min(world.physicsTime - lastStartStopTime, deltaMillis)
        if (fireStarted) {
            spinState = (spinState + t * spinUpSpeed).coerceAtMost(1f)
        } else {
            spinState = (spinState - t * spinDownSpeed).coerceAtLeast(0f)
        }
        // Goes from 1 at rest to weaponTurnDecelerationCoeff at full spin. With a coeff of 0.4 and
        // spinState 0.5 it is 1 - 0.5 * 0.6 = 0.7.
        val turnSpeedCoefficient = 1f - spinState * (1f - weaponTurnDecelerationCoeff)
        turret.primarySpeedProfile.setClientCoefficient(turnSpeedCoefficient)
    }
}
