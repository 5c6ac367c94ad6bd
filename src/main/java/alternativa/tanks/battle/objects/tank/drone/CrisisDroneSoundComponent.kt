/*
 * Plays one of three drone mode sounds at a time, switching whenever the entity receives a mode
 * message. init must run before any mode message arrives, because the handlers use the lateinit
 * sounds; CrisisSoundConfig calls it when the component is created. Destroying the component stops
 * all three sounds.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.audio.sound.Sound
import alternativa.tanks.entity.EntityComponent

class CrisisDroneSoundComponent : EntityComponent() {

    private lateinit var protectionModeSound: Sound
    private lateinit var damageModeSound: Sound
    private lateinit var speedModeSound: Sound

    override fun initComponent() {
        // Each handler starts its own sound and stops the other two, so after any mode message
        // only that mode's sound is left playing.
        entity.on(CrisisProtectionMode::class, 0, false) {
            protectionModeSound.play()
            damageModeSound.stop()
            speedModeSound.stop()
        }

        entity.on(CrisisDamageMode::class, 0, false) {
            protectionModeSound.stop()
            damageModeSound.play()
            speedModeSound.stop()
        }

        entity.on(CrisisSpeedMode::class, 0, false) {
            speedModeSound.play()
            protectionModeSound.stop()
            damageModeSound.stop()
        }
    }

    fun init(soundData: CrisisSoundData) {
        protectionModeSound = world.audio.createSound(soundData.protectionModeSound.audioData)
        damageModeSound = world.audio.createSound(soundData.damageModeSound.audioData)
        speedModeSound = world.audio.createSound(soundData.speedModeSound.audioData)
    }

    override fun destroyComponent() {
        // init sets all three sounds together, so checking one shows whether the stop calls would
        // hit uninitialized properties.
        if (this::protectionModeSound.isInitialized) {
            protectionModeSound.stop()
            damageModeSound.stop()
            speedModeSound.stop()
        }
    }
}
