/*
 * Plays one looping 3D sound for the beam weapon, placed at the gun muzzle. Idle fire plays the
 * idle sound, and a new target plays the heal or damage sound for its mode. Stop fire or a
 * disabled weapon silences it. Entity messages drive every change. init must supply the sound data
 * before any of these messages arrive, and the gun parameter calculator is fetched from the same
 * entity when the component is initialised.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.isis.IsisSfxData
import alternativa.tanks.sfx.MobileSound3DEffect

class IsisSoundEffects : EntityComponent() {

    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var sfxData: IsisSfxData

    /**
     * positionProvider is handed to the effect; it fills a vector with the muzzle position of
     * barrel 0.
     */
    private val soundEffect = MobileSound3DEffect(::positionProvider)

    /**
     * Remembers which sound data is looping now so the same request does not restart it.
     */
    private var lastPlayingSound: AudioData? = null

    fun init(sfxData: IsisSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(WeaponDisabledMessage::class, 0, false) { stopSound() }
        entity.on(IdleFireMessage::class, 0, false) { idleFire() }
        entity.on(NewTargetMessage::class, 0, false) {
            val activeState = it.activeState
            newTarget(activeState)
        }
        entity.on(StopFireMessage::class, 0, false) { stopSound() }
    }

    private fun idleFire() {
        val idleSound = sfxData.idleSound
        playSound(idleSound)
    }

    override fun destroyComponent() {
        lastPlayingSound = null
        soundEffect.destroy()
    }

    private fun newTarget(activeState: IsisActiveState) {
        val audioData = when (activeState) {
            IsisActiveState.HEAL -> sfxData.healSound
            IsisActiveState.DAMAGE -> sfxData.damageSound
        }
        playSound(audioData)
    }

    private fun playSound(audioData: AudioData) {
        // Repeated idle or same-mode target messages are ignored here. Switching data, for example
        // idle to heal, creates a fresh sound. After stopSound clears the field, the next request
        // always plays.
        if (lastPlayingSound != audioData) {
            lastPlayingSound = audioData
            val sound: Sound3D = world.audio.createSound3D(audioData)
            soundEffect.activate(sound, world)
            // Looping is bounded by the given start and end marks rather than the whole clip.
            sound.play(loop = true, loopStartInMs = 134, loopEndInMs = 2260)
        }
    }

    private fun positionProvider(position: Vector3) {
        val params = gunParamsCalculator.getBarrelParams(0.toByte())
        position.init(params.muzzlePosition)
    }

    private fun stopSound() {
        lastPlayingSound = null
        soundEffect.kill()
    }

}
