/*
 * Plays a looping 3D sound that follows a rocket through a battle. The sound effect reads its
 * position through positionProvider from the RaycastShell that initComponent fetches, so init must
 * supply the audio data before the entity is added to a battle. Each add-to-battle creates and
 * starts a sound, removal kills the effect, and destroying the component destroys it.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class StrikerRocketSound() : EntityComponent() {
    private lateinit var raycastShell: RaycastShell
    private val soundEffect = MobileSound3DEffect(::positionProvider)
    private lateinit var audioData: AudioData

    fun init(audioData: AudioData) {
        this.audioData = audioData
    }

    /**
     * Copies the interpolated position, not the current one, into the vector the effect passes in.
     */
    private fun positionProvider(position: Vector3) {
        position.init(raycastShell.interpolatedPosition)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(AddToBattleMessage::class, 0, false) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { soundEffect.kill() }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        val audio = world.audio
        val s: Sound3D = audio.createSound3D(audioData)
        soundEffect.activate(s, world)
        // Looped, so the sound does not end on its own while the rocket is in the battle.
        s.play(loop = true)
    }

    override fun destroyComponent() {
        soundEffect.destroy()
    }
}
