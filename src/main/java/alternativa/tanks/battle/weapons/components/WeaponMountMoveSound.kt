/*
 * Plays a looping 3D sound at the tank's interpolated position while the weapon mount is moving.
 * It registers as a tick function when added to battle and unregisters, stopping the sound, on
 * removal or destruction. Each tick either creates the sound, moves the existing one or stops it.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class WeaponMountMoveSound : EntityComponent(), TickFunction {
    /**
     * Checked every tick; setting it false stops the sound on the next tick.
     */
    var enabled = true

    private var soundVolume = 0f
    private lateinit var audioData: AudioData
    /**
     * Null whenever no sound is playing; stopSound resets it.
     */
    private var sound: Sound3D? = null

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var weaponMount: WeaponMount

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(soundVolume: Float, audioData: AudioData) {
        this.soundVolume = soundVolume
        this.audioData = audioData
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this@WeaponMountMoveSound)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            removeFromBattle()
        }
    }

    /**
     * Shared by the removal message and destroyComponent; a second call finds no sound and only
     * stops nothing.
     */
    private fun removeFromBattle() {
        world.removeTickFunction(this)
        stopSound()
    }

    override fun destroyComponent() {
        removeFromBattle()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (enabled && weaponMount.isMoving) {
            startOrUpdateSound(tankPhysicsComponent.interpolatedPosition)
        } else {
            stopSound()
        }
    }

    private fun startOrUpdateSound(pos: Vector3) {
        // An existing sound is only moved; otherwise a new one gets the volume, starts looping and
        // is stored.
        sound?.apply { setPosition(pos) } ?: world.audio.createSound3D(audioData).apply {
            volume = soundVolume
            setPosition(pos)
            play(loop = true)
            sound = this
        }
    }

    private fun stopSound() {
        sound?.stop()
        sound = null
    }
}
