/*
 * While Shaft aims, replaces the turret's speed profile with one whose coefficient falls as aiming
 * energy builds up. Assigning enabled runs start or stop: StartAimingMessage enables it, and
 * StopAimingMessage, WeaponDisabledMessage and EnableStunEffect disable it. start records the
 * physics time, registers the tick, resets the profile and installs it, and stop unregisters the
 * tick and restores the primary profile. init must run before the first StartAimingMessage,
 * because start uses speedProfile and tick reads shaftCC.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class ShaftTurretRotationSpeedController : EntityComponent(), TickFunction {
    private var enabled: Boolean by changeNotifier(false) {
        if (it) {
            start()
        } else {
            stop()
        }
    }

    private lateinit var speedProfile: SpeedProfile
    private lateinit var turret: Turret
    private lateinit var shaftCC: ShaftCC

    private var aimingStartTime = 0

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    fun init(shaftCC: ShaftCC) {
        this.shaftCC = shaftCC
        val easingFunction = SimpleValueSmoother(0.3f, 10f)
        speedProfile = SpeedProfile(shaftCC.horizontalTargetingSpeed, shaftCC.targetingAcceleration, easingFunction)
    }

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)

        entity.on(StartAimingMessage::class, 0, false) {
            enabled = true
        }
        entity.on(StopAimingMessage::class, 0, false) {
            enabled = false
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            enabled = false
        }
        entity.on(EnableStunEffect::class, 0, false) {
            enabled = false
        }
    }

    private fun start() {
        aimingStartTime = world.physicsTime
        world.addTickFunction(this)
        speedProfile.reset()
        turret.setSpeedProfile(speedProfile)
    }

    private fun stop() {
        world.removeTickFunction(this)
        turret.setPrimarySpeedProfile()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Measured from the physics time saved in start, so elapsed time restarts at zero for each
        // aiming session.
        val elapsedTime = time - aimingStartTime

        // The transition time is added before converting to seconds. For example, with elapsed
        // 1500, transition 500, dischargeRate 200 and maxEnergy 1000, t is 2, energy is 400 and
        // the ratio passed on is 0.4.
        val t: Float = (elapsedTime + shaftCC.targetingTransitionTime) / 1000f
        val energy = (shaftCC.dischargeRate * t).coerceAtMost(shaftCC.maxEnergy)

        val normalSpeedMultiplier = turret.primarySpeedProfile.maxSpeedMultiplier
        val maxSpeedMultiplier = getMaxSpeedMultiplier(energy / shaftCC.maxEnergy)

        // Scales the normal turret speed multiplier instead of replacing it, so effects on the
        // primary profile still carry over while aiming.
        speedProfile.setClientCoefficient(normalSpeedMultiplier * maxSpeedMultiplier)
    }

    // Linearly lowers the multiplier from 1 to kMin between t1 and t2
    private fun getMaxSpeedMultiplier(t: Float): Float {
        val t1 = shaftCC.rotationCoeffT1
        // Below t1 of the energy ratio the turret keeps full speed.
        if (t < t1) return 1f

        val t2 = shaftCC.rotationCoeffT2
        val kMin = shaftCC.rotationCoeffKmin
        if (t < t2) {
            // For example, with t1 0.5, t2 1, kMin 0.2 and t 0.75: 1 - 0.8 * 0.25 / 0.5 = 0.6.
            return 1f - (1f - kMin) * (t - t1) / (t2 - t1)
        }

        // From t2 upward the multiplier stays at kMin.
        return kMin
    }
}
