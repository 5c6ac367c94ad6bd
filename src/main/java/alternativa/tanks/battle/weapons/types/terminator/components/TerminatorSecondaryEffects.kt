/*
 * Runs the open and close animation and servo sounds for the turret's rocket launchers. When
 * aiming starts, the launchers open and the state becomes OPENING. A close message or a stun
 * reverses this to CLOSING, but only from OPENED or OPENING. The open effect calls back onOpened
 * or onClosed, which set the final state and play a one-shot sound. While any sound is held, this
 * component is registered as a tick function that keeps the sound at the midpoint between barrels
 * 2 and 3. Playback completion, leaving the battle or a non-active tank state unregisters it.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.terminator.components.TerminatorToggleCallback
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorCloseRocketLaunchersMessage
import alternativa.tanks.battle.weapons.types.terminator.sfx.TerminatorOpenEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class TerminatorSecondaryEffects : EntityComponent(), TerminatorToggleCallback, TickFunction {
    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS
    private val handler by ServiceDelegate(PlatformHandler::class, "spaces")
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var openEffect: TerminatorOpenEffect
    private lateinit var servoSoundProvider: () -> Sound3D
    private lateinit var openedSoundProvider: () -> Sound3D
    private lateinit var closedSoundProvider: () -> Sound3D
    private var sound: Sound3D? = null
    private var state = TerminatorSecondaryEffectState.CLOSED
    /**
     * Kept as one stored reference, so the same function object is passed to every sound's
     * completion callback.
     */
    private val onSoundEndFun = ::onSoundEnd
    /**
     * Setting true adds this component to the world's tick list and false removes it, so tick runs
     * only while a sound may need moving.
     */
    private var soundUpdatesEnabled by changeNotifier(false) {
        if (it) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    /**
     * Each play method calls one of these providers once per playback and keeps the returned sound
     * in sound.
     */
    fun init(servoSoundProvider: () -> Sound3D,
             openedSoundProvider: () -> Sound3D,
             closedSoundProvider: () -> Sound3D) {
        this.servoSoundProvider = servoSoundProvider
        this.openedSoundProvider = openedSoundProvider
        this.closedSoundProvider = closedSoundProvider
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val commonTurretSkinComponent = entity.getComponent(CommonTurretSkinComponent::class)
        // The effect animates turret meshes 1 and 2 and reports completion back through this
        // component's onOpened and onClosed.
        openEffect = TerminatorOpenEffect(
                commonTurretSkinComponent.meshes[1],
                commonTurretSkinComponent.meshes[2],
                this)
        entity.on(RemoveFromBattleMessage::class) {
            stopEffects()
        }
        entity.on(AddToBattleMessage::class, handler = this::onAddToBattle)
        entity.on(StartAimingMessage::class, handler = this::onStartAiming)
        entity.on(ClientTankStateMessage::class, handler = this::onChangeState)
        entity.on(TerminatorCloseRocketLaunchersMessage::class) {
            onStopAiming()
        }
        // A stun closes the launchers locally and also broadcasts StopAimingMessage, so aiming
        // ends for the rest of the entity as well.
        entity.on(EnableStunEffect::class) {
            onStopAiming()
            entity.send(StopAimingMessage)
        }
    }

    private fun onAddToBattle(m: AddToBattleMessage) {
        state = TerminatorSecondaryEffectState.CLOSED
    }

    private fun onChangeState(m: ClientTankStateMessage) {
        if (m.state != ClientTankState.ACTIVE) {
            stopEffects()
        }
    }

    private fun onStartAiming(m: StartAimingMessage) {
        // The same effect instance is destroyed and added again on every start, so starting to aim
        // during a close animation reuses it rather than creating another.
        openEffect.destroy()
        world.addGraphicEffect(openEffect)
        openEffect.turnOn()
        playOpenSound()
        state = TerminatorSecondaryEffectState.OPENING
    }

    private fun onStopAiming() {
        // Closing from CLOSED or CLOSING does nothing, so a close message followed by a stun plays
        // the servo sound only once.
        if (state == TerminatorSecondaryEffectState.OPENED ||
                state == TerminatorSecondaryEffectState.OPENING) {
            openEffect.destroy()
            world.addGraphicEffect(openEffect)
            openEffect.turnOff()
            playOpenSound()
            state = TerminatorSecondaryEffectState.CLOSING
        }
    }

    // Midpoint between the origins of barrels 2 and 3
    private fun getSoundPosition(): Vector3 {
        val position = Vector3()
        // For example, origins (0,0,0) and (2,0,4) interpolate at 0.5 to (1,0,2).
        val leftTubeOrigin = gunParamsCalculator.getBarrelParams(2).barrelOrigin
        position.interpolate(leftTubeOrigin, gunParamsCalculator.getBarrelParams(3).barrelOrigin, 0.5f)
        return position
    }

    private fun playOpenSound() {
        // The previous sound is stopped and its callback removed first, so it cannot later finish
        // and clear the new one.
        stopSound()
        val sound = servoSoundProvider()
        sound.setPosition(getSoundPosition())
        sound.play()
        sound.setPlaybackCompleteCallback(onSoundEndFun, handler)
        this.sound = sound
        soundUpdatesEnabled = true
    }

    private fun playOpenedSound() {
        stopSound()
        val sound = openedSoundProvider()
        sound.setPosition(getSoundPosition())
        sound.play()
        sound.setPlaybackCompleteCallback(onSoundEndFun, handler)
        this.sound = sound
        soundUpdatesEnabled = true
    }

    private fun playClosedSound() {
        stopSound()
        val sound = closedSoundProvider()
        sound.setPosition(getSoundPosition())
        sound.play()
        sound.setPlaybackCompleteCallback(onSoundEndFun, handler)
        this.sound = sound
        soundUpdatesEnabled = true
    }

    private fun onSoundEnd(snd: Sound) {
        // Runs when a sound completes, dropping it and stopping the per-tick position updates.
        sound = null
        soundUpdatesEnabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The turret moves, so the sound's position is recomputed from the current barrel origins
        // on every tick.
        sound?.setPosition(getSoundPosition())
    }

    private fun stopEffects() {
        // State is left unchanged here; only onAddToBattle resets it to CLOSED.
        openEffect.reset()
        soundUpdatesEnabled = false
        stopSound()
    }

    private fun stopSound() {
        sound?.let {
            // The callback is removed before stopping, so the stopped sound cannot run onSoundEnd
            // against a newer sound.
            it.removePlaybackCompleteCallback()
            it.stop()
            sound = null
        }
    }

    /**
     * Callback from openEffect once the opening animation completes.
     */
    override fun onOpened() {
        state = TerminatorSecondaryEffectState.OPENED
        playOpenedSound()
    }

    /**
     * Callback from openEffect once the closing animation completes.
     */
    override fun onClosed() {
        state = TerminatorSecondaryEffectState.CLOSED
        playClosedSound()
    }
}
