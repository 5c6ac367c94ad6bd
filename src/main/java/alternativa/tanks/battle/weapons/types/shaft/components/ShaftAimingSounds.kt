/*
 * Plays the Shaft weapon's aiming sounds. On StartAimingMessage it disables the general
 * weapon-mount movement sound and registers a tick that copies ShaftAimingController.aimIsChanging
 * into playAimingSound, whose changeNotifier callback starts a targeting sound for true and stops
 * it for false. Zoom start and stop messages play and fade a separate zoom sound.
 * StopAimingMessage unregisters the tick, stops both sounds and turns the mount sound back on.
 * init must supply sfxData before any sound is created.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.audio.sound.Sound
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.components.WeaponMountMoveSound
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartZoomMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopZoomMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.utils.changeNotifier

class ShaftAimingSounds : EntityComponent(), TickFunction {
    private lateinit var shaftAimingController: ShaftAimingController
    private lateinit var weaponMountMoveSound: WeaponMountMoveSound
    private lateinit var sfxData: ShaftSFXData
    private var zoomSound: Sound? = null
    /**
     * The lambda receives the assigned value: true creates and plays a targetingSound and keeps it
     * in aimingSound, false stops that sound and clears the reference.
     */
    private var playAimingSound: Boolean by changeNotifier(false) {
        if (it) {
            val sound = world.audio.createSound(sfxData.targetingSound)
            sound.play()
            aimingSound = sound
        } else {
            aimingSound?.stop()
            aimingSound = null
        }
    }
    private var aimingSound: Sound? = null
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    fun init(sfxData: ShaftSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        weaponMountMoveSound = entity.getComponent(WeaponMountMoveSound::class)
        // The controller must sit on the same entity, since its aimIsChanging flag decides whether
        // the targeting sound plays.
        shaftAimingController = entity.getComponent(ShaftAimingController::class)

        entity.on<StartAimingMessage> {
            // The mount sound stays off for the whole aiming session and is turned back on in the
            // StopAimingMessage handler.
            weaponMountMoveSound.enabled = false
            world.addTickFunction(this)
        }

        entity.on<StartZoomMessage> {
            startZoomSound()
        }

        entity.on<StopZoomMessage> {
            stopZoomSound()
        }

        entity.on<StopAimingMessage> {
            world.removeTickFunction(this)
            stopZoomSound()
            // Setting false stops the targeting sound even if the last tick left it playing.
            playAimingSound = false
            weaponMountMoveSound.enabled = true
        }
    }

    private fun startZoomSound() {
        val sound = world.audio.createSound(sfxData.zoomModeSound)
        sound.play(0, 0, false, 0, 0, 200)
        zoomSound = sound
    }

    private fun stopZoomSound() {
        zoomSound?.stop(0, 1000)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Reads the flag as the controller last computed it in interpolatePhysicsState.
        playAimingSound = shaftAimingController.aimIsChanging
    }
}
