/*
 * Plays a positional sound at the firing muzzle for each ShotMessage. initComponent finds the
 * entity's GunParamsCalculator and subscribes to shots, while init supplies the clip and whether
 * the tank is local, which sets the sound priority.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.audio.SoundInfo
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Listens shot events and plays sound.
 */
class ShotSoundComponent : EntityComponent() {
    private lateinit var audioData: AudioData
    private var isLocal: Boolean = false
    private lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(audioData: AudioData, isLocal: Boolean) {
        this.audioData = audioData
        this.isLocal = isLocal
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(ShotMessage::class, 0, false, ::playShotSound)
    }

    private fun playShotSound(e: ShotMessage) {
        // The shot's barrel index selects the muzzle, so on a multi-barrel turret the sound comes
        // from the barrel that fired.
        val position = gunParamsCalculator.getBarrelParams(e.barrelIndex).muzzlePosition
        world.audio.createSound3D(audioData, 1.0f, SoundInfo.priorityFrom(isLocal)).apply {
            setPosition(position.x, position.y, position.z)
            play()
        }
    }
}
