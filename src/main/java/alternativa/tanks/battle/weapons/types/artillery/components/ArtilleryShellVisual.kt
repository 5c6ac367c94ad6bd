/*
 * Draws a shell mesh that follows the entity's RaycastShell. Adding to battle puts the mesh into
 * the world and registers the tick, and removal undoes both. Each tick copies the shell's
 * interpolated position and turns the mesh so its Y axis points along the flight direction. The
 * turn is built as an axis and angle, then converted to Euler angles through a matrix.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import alternativa.engine3d.objects.mesh.Mesh
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.acos
import kotlin.math.sqrt

class ArtilleryShellVisual : EntityComponent(), TickFunction {
    private lateinit var mesh: Mesh
    private lateinit var raycastShell: RaycastShell

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Cloning gives this shell its own mesh, so the material and the per-tick transform are
     * applied to the copy rather than to the reference mesh.
     */
    fun init(referenceShellMesh: Mesh, shellMaterial: SingleTextureMaterial) {
        mesh = referenceShellMesh.clone() as Mesh
        mesh.material = shellMaterial
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()

        entity.on<AddToBattleMessage> {
            world.addObject(mesh)
            world.addTickFunction(this)
        }

        entity.on<RemoveFromBattleMessage> {
            world.removeObject(mesh)
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        mesh.setPosition(raycastShell.interpolatedPosition)

        getEulerAngles(eulerAngles)
        mesh.setRotation(eulerAngles)
    }

    private fun getEulerAngles(result: Vector3) {
        // Cross product of Y and the flight direction gives an axis perpendicular to both, about
        // which Y turns onto the direction.
        axis.x = Vector3.Y_AXIS.y * raycastShell.flightDirection.z - Vector3.Y_AXIS.z * raycastShell.flightDirection.y
        axis.y = Vector3.Y_AXIS.z * raycastShell.flightDirection.x - Vector3.Y_AXIS.x * raycastShell.flightDirection.z
        axis.z = Vector3.Y_AXIS.x * raycastShell.flightDirection.y - Vector3.Y_AXIS.y * raycastShell.flightDirection.x
        // Dot product of Y with the flight direction, which is the cosine of the turn angle when
        // the direction is unit length.
        val dot = Vector3.Y_AXIS.x * raycastShell.flightDirection.x +
                Vector3.Y_AXIS.y * raycastShell.flightDirection.y +
                Vector3.Y_AXIS.z * raycastShell.flightDirection.z
        // Clamping keeps rounding just outside [-1, 1] from making acos return NaN.
        val angle = acos(dot.coerceIn(-1f, 1f))
        // Below about a thousandth of a radian the shell already points along +Y, so result is
        // reset instead of rotated.
        if (angle > 0.001f) {
            // Normalize the rotation axis; a zero-length axis falls back to X
            val lengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (lengthSquared == 0f) {
                // This happens when the direction is exactly -Y: the cross product is zero and the
                // angle is pi, and a half turn about X flips Y onto -Y.
                axis.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSquared)
                axis.x = axis.x * invLength
                axis.y = axis.y * invLength
                axis.z = axis.z * invLength
            }
            matrix.init(axis, angle)
            matrix.getEulerAngles(result)
        } else {
            result.init()
        }
    }

    /**
     * These scratch objects are shared by every instance and overwritten on each call, so their
     * values hold only until the next shell ticks.
     */
    companion object {
        private val axis = Vector3()
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
    }
}
