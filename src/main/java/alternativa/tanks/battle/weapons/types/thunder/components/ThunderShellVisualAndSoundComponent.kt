/*
 * Draws a flying shell as a cloned, scaled mesh, an additive tracer plane, a looping light
 * animation and a looping flight sound, all following the shell's interpolated position. The
 * entity's init message stores the muzzle point and orients the mesh once. Adding the entity to
 * the battle registers the objects, tick function and light, and starts the sound. Removing it
 * undoes the registrations and kills the light and sound effects. Each tick after physics moves
 * the mesh onto the shell and stretches the tracer back toward the muzzle. init must run before
 * initComponent, because initComponent reads sfxData.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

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
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.acos
import kotlin.math.min
import kotlin.math.sqrt

class ThunderShellVisualAndSoundComponent : EntityComponent(), TickFunction {
    private lateinit var mesh: Mesh
    private lateinit var lightEffect: AnimatedLightEffect
    private lateinit var raycastShell: RaycastShell
    private val muzzlePosition = Vector3()
    private val tracerPlane = Plane(30f, TRACER_LENGTH)
    private var inFly = false
    private lateinit var sfxData: ThunderSFXData
    private lateinit var sound: Sound3D
    /**
     * Takes its position from positionProvider, as the light effect does.
     */
    private val soundEffect = MobileSound3DEffect(::positionProvider)

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(sfxData: ThunderSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        mesh = sfxData.shellMesh.clone() as Mesh
        mesh.scale = SHELL_SCALE
        lightEffect = AnimatedLightEffect(sfxData.shellLightAnimation, loop = true, positionProvider = ::positionProvider)
        tracerPlane.material = sfxData.shellTracerMaterial
        tracerPlane.renderStage = Renderer.Stage.Effects
        tracerPlane.blendMode = BlendMode.ADD
        raycastShell = entity.getComponent<RaycastShell>()

        // The rotation is set only here; tick updates position alone, so the mesh keeps this
        // orientation for the whole flight.
        entity.on<InitShellMessage> {
            muzzlePosition.init(it.muzzlePosition)
            setShellRotation(it.direction)
        }
        entity.on<AddToBattleMessage> {
            world.addObject(mesh)
            world.addObject(tracerPlane)
            world.addTickFunction(this)
            world.addGraphicEffect(lightEffect)
            inFly = false
            sound = world.audio.createSound3D(sfxData.shellFlightSound)
            soundEffect.activate(sound, world)
            sound.play(loop = true)
            inFly = true
        }
        entity.on<RemoveFromBattleMessage> {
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

    private fun setShellRotation(direction: Vector3) {
        // axis = Z_AXIS x direction
        val zAxis = Vector3.Z_AXIS
        axis.x = zAxis.y * direction.z - zAxis.z * direction.y
        axis.y = zAxis.z * direction.x - zAxis.x * direction.z
        axis.z = zAxis.x * direction.y - zAxis.y * direction.x
        // The clamp keeps rounding error past ±1 out of acos. The dot product is the angle's
        // cosine only when direction has unit length.
        val angle = acos((zAxis.x * direction.x + zAxis.y * direction.y + zAxis.z * direction.z).coerceIn(-1f, 1f))
        // A near-zero angle means direction already lies along Z, so no rotation is applied. For
        // direction -Z the cross product is zero but the angle is π, so normalize turns the axis
        // into X and the mesh flips half a turn about X.
        if (angle > 0.001f) {
            normalize(axis)
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
    }

    private fun updateShell() {
        mesh.setPosition(raycastShell.interpolatedPosition)
    }

    private fun updateTracer() {
        // Tracer length grows with the distance travelled, capped at TRACER_LENGTH. For a shell
        // 400 from the muzzle, the centre sits 200 behind the shell along the flight direction and
        // the scale is 0.4.
        val distance = min(TRACER_LENGTH, muzzlePosition.distance(raycastShell.interpolatedPosition))

        tmpVector3.init(raycastShell.flightDirection)
        normalize(tmpVector3)
        tmpVector3.scale(distance / 2)
        tracerPosition.init(raycastShell.interpolatedPosition)
        tracerPosition.subtract(tmpVector3)

        tracerPlane.scale = min(1f, distance / TRACER_LENGTH)
        // Turns the plane about the flight direction so it faces the camera.
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPosition, raycastShell.flightDirection, world.camera.position)
    }

    private fun positionProvider(position: Vector3) {
        // Until the shell is in flight, the light and sound sit at the muzzle.
        position.init(if (inFly) raycastShell.interpolatedPosition else muzzlePosition)
    }

    companion object {
        /**
         * These scratch values are shared by every instance. Each method reinitialises them before
         * use, so none may be kept across calls.
         */
        private val axis = Vector3()
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()

        const val SHELL_SCALE = 1.2f
        const val TRACER_LENGTH = 1000f

        // A zero-length vector becomes the X axis instead of being divided by zero
        private fun normalize(vector: Vector3) {
            val lengthSquared = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
            if (lengthSquared == 0f) {
                vector.x = 1f
            } else {
                val inverseLength = 1f / sqrt(lengthSquared)
                vector.x = vector.x * inverseLength
                vector.y = vector.y * inverseLength
                vector.z = vector.z * inverseLength
            }
        }
    }
}
