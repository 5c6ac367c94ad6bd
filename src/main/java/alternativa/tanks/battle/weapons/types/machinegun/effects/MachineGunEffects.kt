/*
 * Drives a machine gun's firing visuals and sounds from two inputs checked once per fixed time
 * step: whether the trigger is held and the spinner's spinState. init must run before
 * initComponent, which reads the stored config and SFX data to build the shot effect, the muzzle
 * light effect and the sound manager, and subscribes to entity messages. Start and stop fire
 * messages only toggle fireStarted, and each tick combines it with spinState to pick barrel sounds
 * and to show muzzle effects only at full spin. Shot and hit messages play one-off sounds, and
 * removal from battle unregisters the tick and stops everything.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedOmniLightEffect
import alternativa.tanks.battle.weapons.effects.LocalPositionProvider
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitType
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunSpinner
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSpinnerConfigChangedMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class MachineGunEffects : EntityComponent(), TickFunction {
    /**
     * Full spin-up duration, used to map spinState onto a position in the begin sound; spinner
     * config messages replace it at runtime.
     */
    private var spinUpTime: Int = 0
    private lateinit var sfxData: MachineGunSFXData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shotEffect: MachineGunShotEffect
    private lateinit var spinner: MachineGunSpinner
    private lateinit var soundManager: MachineGunSoundEffects
    private lateinit var fireLightEffect: AnimatedOmniLightEffect
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var muzzlePositionProvider: LocalPositionProvider
    private lateinit var turretSkin: CommonTurretSkinComponent
    private lateinit var machineGunCC: MachineGunCC
    /**
     * Set and cleared only by the start and stop fire messages, and read on each tick as the
     * trigger state.
     */
    private var fireStarted: Boolean = false
    override val tickGroup = TickGroup.FIXED_TIME_STEP
    /**
     * Records whether the barrel reached full spin while the trigger was held, so a release plays
     * the normal wind-down sound rather than the aborted one; it is reset only once the spinner
     * fully stops.
     */
    private var wasShooting: Boolean = false

    /**
     * Must be called before initComponent, which reads both stored values.
     */
    fun init(machineGunCC: MachineGunCC, sfxData: MachineGunSFXData) {
        this.machineGunCC = machineGunCC
        this.sfxData = sfxData
        spinUpTime = machineGunCC.spinUpTime
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        spinner = entity.getComponent(MachineGunSpinner::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        val turretRoot = turretSkin.root
        // The light follows the first muzzle of the turret descriptor, so the descriptor needs at
        // least one muzzle.
        muzzlePositionProvider = LocalPositionProvider(turretRoot, turretDescriptor.descriptor.muzzles[0])
        shotEffect = MachineGunShotEffect(turretRoot, sfxData, gunParamsCalculator)
        fireLightEffect = AnimatedOmniLightEffect(muzzlePositionProvider, sfxData.fireStartLightAnimation, sfxData.fireLoopLightAnimation)

        soundManager = MachineGunSoundEffects(world, turretRoot, sfxData, machineGunCC.spinUpTime, world.audio)
        entity.on(StartFireMessage::class) { fireStarted = true }
        entity.on(StopFireMessage::class) { fireStarted = false }
        // Ticks run only while the tank is in battle; removal also stops running visuals and
        // sounds so nothing keeps playing once ticking ends.
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
            stopEffects()
        }

        entity.on(RealShotMessage::class) {
            soundManager.playShootSound()
        }

        // Stops the muzzle flash and light; if the trigger is still held at full spin, the next
        // tick adds them again.
        entity.on(DummyShotMessage::class) {
            stopShootingEffects()
            soundManager.playShootSound()
        }

        entity.on(MachineGunHitMessage::class) {
            playHitSound(it)
        }

        // Keeps the local spin-up time and the sound manager's barrel acceleration time in step.
        entity.on(MachineGunSpinnerConfigChangedMessage::class) {
            spinUpTime = it.spinUpTime
            soundManager.updateBarrelAccelTime(it.spinUpTime)
        }
    }

    private fun playHitSound(m: MachineGunHitMessage) {
        // Hit types other than these three play nothing.
        when (m.hitType) {
            MachineGunHitType.TANK -> soundManager.playTankHitSound(m.position)
            MachineGunHitType.STATIC -> soundManager.playStaticHitSound(m.position)
            MachineGunHitType.RICOCHET -> soundManager.playRicochetSound(m.position)
            else -> {}
        }
    }


    override fun tick(time: Int, deltaMillis: Int) {
        update(spinner.spinState, fireStarted)
    }

    private fun update(spinState: Float, trigger: Boolean) {
        playSound(spinState, trigger)

        // Muzzle flash and light run only while spinState is exactly 1 and the trigger is held;
        // any other combination stops them on every tick.
        if (spinState == 1f && trigger) updateEffectsForShooting()
        else stopShootingEffects()
    }

    private fun playSound(spinState: Float, shooting: Boolean) {
        if (shooting) {
            // While held and still spinning up, the begin sound is placed by spin progress, e.g.
            // spinUpTime 2000 and spinState 0.25 give 500; at full spin only wasShooting is set.
            if (spinState == 1f) wasShooting = true
            else soundManager.playBeginSound((spinUpTime * spinState).toInt())
        } else {
            // Trigger released: once the spinner has fully stopped the sound stops; while still
            // winding down, the end sound plays if full spin was reached, otherwise the fail
            // sound.
            if (spinState == 0f) {
                wasShooting = false
                soundManager.stopSound()
            } else {
                if (wasShooting) soundManager.playEndSound()
                else soundManager.playEndFailSound()
            }
        }
    }

    private fun updateEffectsForShooting() {
        createShotEffect()
        createFireLightEffect()
    }

    private fun createShotEffect() {
        // The isAlive check keeps repeated ticks from adding the same effect object to the world
        // again.
        if (!shotEffect.isAlive()) world.addGraphicEffect(shotEffect)
    }

    private fun createFireLightEffect() {
        if (!fireLightEffect.isAlive()) world.addGraphicEffect(fireLightEffect)
    }

    private fun stopShootingEffects() {
        stopMuzzleFlashGraphicEffect()
        stopFireLightEffect()
    }

    private fun stopMuzzleFlashGraphicEffect() {
        shotEffect.stop()
    }

    private fun stopFireLightEffect() {
        fireLightEffect.stop()
    }

    /**
     * Used on removal from battle: stops the visuals and all sounds.
     */
    private fun stopEffects() {
        stopShootingEffects()
        soundManager.stopSounds()
    }
}
