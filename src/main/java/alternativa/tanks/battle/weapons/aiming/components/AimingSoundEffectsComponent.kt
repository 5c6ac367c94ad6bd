/*
 * Plays the 3D sound cues for a lock-on weapon in response to messages on its entity. A
 * start-locking message begins a looping aiming sound that follows the tank. Weapon-disabled and
 * stop-aiming messages silence that loop. Lock completion or lock loss also silences it, then
 * plays a one-shot cue at the tank's current position. init must supply the three clips before any
 * of these messages arrive, because the handlers read lateinit fields.
 */
package alternativa.tanks.battle.weapons.aiming.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class AimingSoundEffectsComponent : EntityComponent() {
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var aimingSoundData: AudioData
    private lateinit var aimingCompleteSoundData: AudioData
    private lateinit var targetLostSoundData: AudioData

    /**
     * One effect object is reused for every lock attempt. It takes its position from
     * soundPositionProvider rather than from a fixed vector.
     */
    private val aimingSound: MobileSound3DEffect = MobileSound3DEffect(::soundPositionProvider)

    fun init(
            aimingSoundData: AudioData,
            aimingCompleteSoundData: AudioData,
            targetLostSoundData: AudioData
    ) {
        this.aimingSoundData = aimingSoundData
        this.aimingCompleteSoundData = aimingCompleteSoundData
        this.targetLostSoundData = targetLostSoundData
    }

    override fun initComponent() {
        // tankPhysicsComponent must be set before any handler runs, since the position provider
        // and both one-shot cues read it.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)

        // The loop is killed on both disable and stop-aiming, so it cannot outlive the aiming
        // phase by either path.
        entity.on(WeaponDisabledMessage::class, 0, false) { aimingSound.kill() }

        entity.on(StartLockingMessage::class, 0, false) { playAimingSound() }

        entity.on(StopAimingMessage::class, 0, false) { aimingSound.kill() }

        // Both outcomes kill the loop first, so only the one-shot cue is heard afterwards.
        entity.on(LockCompleteMessage::class, 0, false) { lockComplete() }

        entity.on(LockLost::class, 0, false) { targetLost() }
    }

    // Keeps the looping aiming sound attached to the tank.
    private fun soundPositionProvider(position: Vector3) {
        // Copies into the caller's vector through init instead of returning a new one.
        position.init(tankPhysicsComponent.interpolatedPosition)
    }

    private fun playAimingSound() {
        // A fresh sound is created on every start and attached to the reused effect. It keeps
        // looping until one of the kill paths above runs.
        val sound = world.audio.createSound3D(aimingSoundData)
        aimingSound.activate(sound, world)
        sound.play(loop = true)
    }

    private fun lockComplete() {
        aimingSound.kill()
        val sound = world.audio.createSound3D(aimingCompleteSoundData)
        // The position is taken once at the moment of the event, so unlike the loop this cue does
        // not follow the tank.
        sound.setPosition(tankPhysicsComponent.interpolatedPosition)
        sound.play()
    }

    private fun targetLost() {
        aimingSound.kill()
        val sound = world.audio.createSound3D(targetLostSoundData)
        sound.setPosition(tankPhysicsComponent.interpolatedPosition)
        sound.play()
    }
}
