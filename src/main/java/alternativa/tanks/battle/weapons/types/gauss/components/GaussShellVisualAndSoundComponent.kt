/*
 * Draws and sounds a Gauss shell in flight. It shows a cloned mesh turned along the flight
 * direction, a camera-facing tracer plane trailing back toward the muzzle, a looping animated
 * light and a looping 3D flight sound. init must run before initComponent, which reads sfxData,
 * fetches the RaycastShell and registers message handlers. InitShellMessage stores the muzzle,
 * AddToBattleMessage adds the objects and this tick function to the world and starts the sound,
 * and RemoveFromBattleMessage removes them. Each tick after physics reads the shell's interpolated
 * position and flight direction.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.primitives.Plane
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.acos
import kotlin.math.sqrt

class GaussShellVisualAndSoundComponent : EntityComponent(), TickFunction {

    companion object {

        /**
         * The length of a light beam part.
         */
        const val TRACER_LENGTH = 1000f

        /**
         * Scratch values shared by every instance and overwritten on each tick, so they carry no
         * state between calls.
         */
        private val matrix = Matrix3()
        private val eulerAngles = Vector3()
        private val axis = Vector3()
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()

    }

    private val muzzlePosition = Vector3()
    /**
     * Thirty units wide and TRACER_LENGTH long; its scale shortens it while the shell is still
     * near the muzzle.
     */
    private val tracerPlane = Plane(30f, TRACER_LENGTH)

    /**
     * Chooses what positionProvider reports: the muzzle until the flight sound has started, then
     * the shell's interpolated position.
     */
    private var inFly: Boolean = false

    // Init
    private lateinit var sfxData: GaussSfxData

    lateinit private var raycastShell: RaycastShell
    // Shell effect
    private lateinit var mesh: Mesh
    private lateinit var sound: Sound3D
    private val soundEffect: MobileSound3DEffect
    private lateinit var lightEffect: AnimatedLightEffect


    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    init {
        // Both the sound effect and the light effect take their position from positionProvider.
        soundEffect = MobileSound3DEffect(::positionProvider)
    }

    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        mesh = sfxData.shellMesh.clone() as Mesh
        lightEffect = AnimatedLightEffect(sfxData.primaryShellLightAnimation, loop = true, positionProvider = ::positionProvider)
        tracerPlane.material = sfxData.tracerTextureMaterial
        tracerPlane.renderStage = Renderer.Stage.Effects
        tracerPlane.blendMode = BlendMode.ADD

        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(InitShellMessage::class, 0, false) {
            muzzlePosition.init(it.muzzlePosition)
        }

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(mesh)
            world.addObject(tracerPlane)
            world.addTickFunction(this)
            world.addGraphicEffect(lightEffect)

            // Kept false while the sound is created and activated, so any position read in that
            // window comes from the muzzle.
            inFly = false
            sound = world.audio.createSound3D(sfxData.shellFlightSound)
            soundEffect.activate(sound, world)
            sound.play(loop = true)
            inFly = true
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(mesh)
            world.removeObject(tracerPlane)
            world.removeTickFunction(this)
            lightEffect.kill()
            soundEffect.kill()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateShell()
        updateTracer()
    }

    private fun updateShell() {
        // axis is the cross product Y_AXIS × flightDirection, and angle comes from their dot
        // product. Clamping to [-1, 1] keeps acos from returning NaN on rounding error.
        axis.x = Vector3.Y_AXIS.y * raycastShell.flightDirection.z - Vector3.Y_AXIS.z * raycastShell.flightDirection.y
        axis.y = Vector3.Y_AXIS.z * raycastShell.flightDirection.x - Vector3.Y_AXIS.x * raycastShell.flightDirection.z
        axis.z = Vector3.Y_AXIS.x * raycastShell.flightDirection.y - Vector3.Y_AXIS.y * raycastShell.flightDirection.x
        val angle = acos((Vector3.Y_AXIS.x * raycastShell.flightDirection.x + Vector3.Y_AXIS.y * raycastShell.flightDirection.y + Vector3.Y_AXIS.z * raycastShell.flightDirection.z).coerceIn(-1f, 1f))
        // Under about 0.001 radians the mesh's Y axis already points along the flight, so zero
        // rotation is used. For flight straight along -Y the cross product is zero, and the
        // fallback axis (1, 0, 0) gives a half turn.
        if (angle > 0.001) {
            val lengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (lengthSquared == 0f) {
                axis.x = 1f
            } else {
                val scale = 1f.div(sqrt(lengthSquared))
                axis.x *= scale
                axis.y *= scale
                axis.z *= scale
            }
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
        mesh.setPosition(raycastShell.interpolatedPosition)
    }

    private fun updateTracer() {
        // Example: a shell 400 from the muzzle gives a plane centred 200 behind it at scale 0.4,
        // reaching back to the muzzle. At 1500 the distance caps at 1000, so the plane is centred
        // 500 behind the shell at scale 1.
        val distanceToShell = Math.min(TRACER_LENGTH, muzzlePosition.distance(raycastShell.interpolatedPosition))

        val directionCopy = tmpVector3.init(raycastShell.flightDirection)
        val lengthSquared = directionCopy.x * directionCopy.x + directionCopy.y * directionCopy.y + directionCopy.z * directionCopy.z
        // A zero flight direction falls back to the X axis so the offset below stays finite.
        if (lengthSquared == 0f) {
            directionCopy.x = 1f
        } else {
            val scale = 1f.div(sqrt(lengthSquared))
            directionCopy.x *= scale
            directionCopy.y *= scale
            directionCopy.z *= scale
        }

        directionCopy.scale(distanceToShell / 2)
        tracerPosition.init(raycastShell.interpolatedPosition).subtract(directionCopy)

        tracerPlane.scale = Math.min(1f, distanceToShell / TRACER_LENGTH)
        // Lays the plane along the flight direction and turns it toward the camera.
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPosition, raycastShell.flightDirection, world.camera.position)
    }

    private fun positionProvider(position: Vector3) {
        val shellPosition = if (inFly) raycastShell.interpolatedPosition else muzzlePosition
        position.init(shellPosition)
    }

}
