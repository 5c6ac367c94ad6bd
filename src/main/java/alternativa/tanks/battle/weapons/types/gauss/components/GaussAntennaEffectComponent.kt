/*
 * Drives the Gauss turret's antenna animation and sounds when aiming starts and stops.
 * initComponent picks the turret mesh, wraps it in a GaussAntennaAimingEffect and subscribes to
 * aiming and removal messages. Each aiming change restarts that effect in opening or closing mode,
 * adds it to the world and plays the matching sound after silencing the opposite one. Both sounds
 * follow the tank's interpolated position, and init must supply sfxData before any aiming message
 * arrives.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussAntennaAimingEffect
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class GaussAntennaEffectComponent : EntityComponent() {
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var sfxData: GaussSfxData
    private lateinit var effect: GaussAntennaAimingEffect

    private val antennaUpSound: MobileSound3DEffect = MobileSound3DEffect(this::tankPositionProvider)
    private val antennaDownSound: MobileSound3DEffect = MobileSound3DEffect(this::tankPositionProvider)

    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        val skinComponent = entity.getComponent<CommonTurretSkinComponent>()
        // Falls back to the default mesh when no "radar" mesh is found
        var antennaMeshIndex = DEFAULT_ANTENNA_MESH_INDEX
        // Walks the meshes in order and keeps the index of the first one named "radar" in any
        // letter case.
        val iterator = skinComponent.meshes.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val mesh = iterator.next()
            if (mesh.name.equals("radar", ignoreCase = true)) {
                antennaMeshIndex = index
                break
            }
            index++
        }

        tankPhysicsComponent = entity.getComponent()
        // The effect is built once and reused, and every later aiming message re-inits this same
        // instance.
        effect = GaussAntennaAimingEffect(skinComponent.meshes[antennaMeshIndex])
        entity.on<StartAimingMessage> {
            val effectTimeMs = actuateEffect(true)
            antennaUpSound(effectTimeMs)
        }
        entity.on<StopAimingMessage> {
            val effectTimeMs = actuateEffect(false)
            antennaDownSound(effectTimeMs)
        }
        entity.on<RemoveFromBattleMessage> {
            effect.reset()
        }
    }

    /**
     * effect.init switches the effect to opening (true) or closing (false) and returns a time in
     * ms, which the sound functions subtract from the full 400 ms duration.
     */
    private fun actuateEffect(effectOpeningMode: Boolean): Int {
        val effectTimeMs = effect.init(effectOpeningMode)
        world.addGraphicEffect(effect)
        return effectTimeMs
    }

    private fun antennaUpSound(effectTimeMs: Int) {
        // Killing the closing sound first keeps the two antenna sounds from playing at once when
        // aiming toggles quickly.
        antennaDownSound.kill()
        val sound3D = world.audio.createSound3D(sfxData.antennaUpSound)
        antennaUpSound.activate(sound3D, world, true)
        // The second play argument is what remains of openEffectFullDuration after effectTimeMs,
        // scaled by seconds (0.001) and truncated to Int.
        sound3D.play(0, ((openEffectFullDuration - effectTimeMs) * seconds).toInt())
    }

    private fun antennaDownSound(effectTimeMs: Int) {
        antennaUpSound.kill()
        val sound3D = world.audio.createSound3D(sfxData.antennaDownSound)
        antennaDownSound.activate(sound3D, world, true)
        sound3D.play(0, ((closeEffectFullDuration - effectTimeMs) * seconds).toInt())
    }

    private fun tankPositionProvider(position: Vector3) {
        position.init(tankPhysicsComponent.interpolatedPosition)
    }

    companion object {
        private const val DEFAULT_ANTENNA_MESH_INDEX = 1
        const val seconds = 0.001
        const val openEffectFullDuration = 400
        const val closeEffectFullDuration = 400
    }
}
