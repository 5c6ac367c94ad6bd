/*
 * Plays a looping positional sound for the stream weapon from StartFireMessage until
 * StopFireMessage or RemoveFromBattleMessage. One MobileSound3DEffect is reused for the
 * component's whole life. Its position callback writes the first barrel's muzzle position, so the
 * sound follows the gun. init must supply the audio data before the first start.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class StreamWeaponSound : EntityComponent() {

    private lateinit var audioData: AudioData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * Built once with a reference to positionProvider; it is activated with a new sound on every
     * start.
     */
    private val soundEffect = MobileSound3DEffect(::positionProvider)

    fun init(audioData: AudioData) {
        this.audioData = audioData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(StartFireMessage::class, 0, false) { startSound() }
        entity.on(StopFireMessage::class, 0, false) { stopSound() }
        entity.on(RemoveFromBattleMessage::class, 0, false) { stopSound() }
    }

    private fun startSound() {
        // A new 3D sound is created from audioData on each StartFireMessage.
        val sound = world.audio.createSound3D(audioData)
        soundEffect.activate(sound, world)
        // Looped playback; all other parameters keep their defaults
        sound.play(loop = true)
    }

    private fun stopSound() {
        // Stop and removal from battle both end here.
        soundEffect.destroy()
    }

    private fun positionProvider(position: Vector3) {
        // Copies the muzzle position into the vector the effect supplies, rather than returning a
        // new one.
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }
}
