/*
 * Draws a tracer plane behind a machine-gun shell and plays its flight sound while the shell
 * entity is in battle. Messages on the entity drive the lifecycle. InitShellMessage resets the
 * anchor point to the muzzle, AddToBattleMessage registers the plane, the tick and the sound,
 * RemoveFromBattleMessage undoes these, and a hit moves the anchor to the hit point. Each tick
 * stretches the tracer from that anchor towards the shell's interpolated position. init must run
 * before initComponent, which reads sfxData.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils

class MachineGunShellVisualAndSoundComponent : EntityComponent(), TickFunction {
    /**
     * Anchor the tracer extends back to: the muzzle after InitShellMessage, the hit point after
     * RaycastShellHitMessage; the sound position also uses it when inFly is false.
     */
    private val startPosition = Vector3()
    private lateinit var flightSound: Sound3D
    private val soundEffect: MobileSound3DEffect
    private val tracerPlane: Plane = Plane(32f, TRACER_LENGTH)
    private lateinit var sfxData: MachineGunSFXData
    private var inFly: Boolean = false
    private var isFlightSoundOnScene: Boolean = false
    private lateinit var raycastShell: RaycastShell

    fun init(sfxData: MachineGunSFXData) {
        this.sfxData = sfxData
    }

    /**
     * Needs init to have run first, since sfxData is lateinit and read here; RaycastShell must
     * already be on the entity.
     */
    override fun initComponent() {
        tracerPlane.material = sfxData.tracerMaterial
        tracerPlane.renderStage = Renderer.Stage.Effects

        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(InitShellMessage::class, 0, false) {
            startPosition.init(it.muzzlePosition)
            // Hidden until the first tick positions it, so a reused plane does not show at its
            // previous location.
            tracerPlane.visible = false
            isFlightSoundOnScene = false
        }

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(tracerPlane)
            world.addTickFunction(this@MachineGunShellVisualAndSoundComponent)
            flightSound = world.audio.createSound3D(sfxData.shellFlightSound)
            // The effect reads its location through positionProvider, so the sound moves with the
            // shell instead of staying at a fixed point.
            soundEffect.activate(flightSound, world)
            inFly = true
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(tracerPlane)
            world.removeTickFunction(this@MachineGunShellVisualAndSoundComponent)
            soundEffect.kill()
        }

        entity.on(RaycastShellHitMessage::class, 0, false) {
            startPosition.init(it.rayHit.position)
        }
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Supplies the sound position: the shell's interpolated position while in flight, otherwise
     * the stored anchor.
     */
    private fun positionProvider(position: Vector3) {
        position.init(if (inFly) raycastShell.interpolatedPosition else startPosition)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateTracer()
    }

    private fun updateTracer() {
        // Visible tracer length, capped at TRACER_LENGTH; e.g. 400 units from the anchor gives
        // 400, and 2500 gives 1000.
        val min = Math.min(TRACER_LENGTH, startPosition.distance(raycastShell.interpolatedPosition))
        val vector = tmpVector3.init(raycastShell.flightDirection)
        // Normalize the flight direction; a zero vector falls back to the X axis
        val lengthSquared = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (lengthSquared == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            vector.x = vector.x * invLength
            vector.y = vector.y * invLength
            vector.z = vector.z * invLength
        }
        vector.scale(min / 2)
        // Centres the plane half the visible length behind the shell; for a length of 400 the
        // centre sits 200 units back along the flight direction.
        tracerPosition.init(raycastShell.interpolatedPosition).subtract(tmpVector3)
        tracerPlane.visible = true
        // Shrinks the plane in proportion to the visible length, e.g. 400 / 1000 gives 0.4, and
        // full length gives 1.
        tracerPlane.scale = Math.min(1f, min / TRACER_LENGTH)
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPosition, raycastShell.flightDirection, world.camera.position)
    }

    companion object {
        /**
         * Scratch vectors shared by every instance; their values are only meaningful within a
         * single updateTracer call.
         */
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()
        private const val TRACER_LENGTH = 1000f
    }

    init {
        soundEffect = MobileSound3DEffect(this::positionProvider)
    }
}
