/*
 * Draws a Striker rocket: while the entity is in battle, a copy of a reference mesh is kept in the
 * world, and after physics each tick turns it to face the RaycastShell's flight direction and
 * moves it to the shell's interpolated position. init must supply the mesh before the
 * add-to-battle message, since addToBattle and tick both use it.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent

class StrikerRocketVisual : EntityComponent(), TickFunction {

	private lateinit var raycastShell: RaycastShell

	private lateinit var mesh: Mesh

	override fun initComponent() {
		raycastShell = entity.getComponent(RaycastShell::class)
		entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
		entity.on(RemoveFromBattleMessage::class, 0, false) { removeFromBattle() }
	}

	fun init(referenceRocketMesh: Mesh, rocketMaterial: Material) {
		mesh = referenceRocketMesh.clone() as Mesh
		mesh.material = rocketMaterial
	}

	private fun addToBattle(m: AddToBattleMessage) {
		world.addObject(mesh)
		world.addTickFunction(this)
	}

	private fun removeFromBattle() {
		world.removeObject(mesh)
		world.removeTickFunction(this)
	}

	override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

	override fun tick(time: Int, deltaMillis: Int) {
		// Rotation axis is the Y axis crossed with the flight direction.
		val yAxis = Vector3.Y_AXIS
		val flightDirection = raycastShell.flightDirection
		// This is the cross product Y × d. For d = (0,0,1) it gives (1,0,0), and the angle below
		// is π/2, so a quarter turn about X carries the mesh's Y axis onto the flight direction.
		axis.x = yAxis.y * flightDirection.z - yAxis.z * flightDirection.y
		axis.y = yAxis.z * flightDirection.x - yAxis.x * flightDirection.z
		axis.z = yAxis.x * flightDirection.y - yAxis.y * flightDirection.x
		val direction = raycastShell.flightDirection
		// The dot product with Y is the cosine of the angle between them. Clamping keeps acos
		// defined when rounding pushes the value past ±1.
		val cos = Vector3.Y_AXIS.x * direction.x + Vector3.Y_AXIS.y * direction.y + Vector3.Y_AXIS.z * direction.z
		val angle = Math.acos(cos.coerceIn(-1f, 1f).toDouble()).toFloat()
		// Below about a milliradian the rocket already points along Y, so the rotation is reset
		// instead of being built from a near-zero axis.
		if (angle > 0.001) {
			val lengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
			// Zero length means d points straight down Y. The axis is then (1,0,0), so the half
			// turn of π is taken about X.
			if (lengthSquared == 0f) {
				axis.x = 1f
			} else {
				val invLength = 1 / Math.sqrt(lengthSquared.toDouble()).toFloat()
				axis.x *= invLength
				axis.y *= invLength
				axis.z *= invLength
			}
			matrix.init(axis, angle)
			matrix.getEulerAngles(eulerAngles)
		} else {
			eulerAngles.init()
		}
		mesh.setRotation(eulerAngles)
		mesh.setPosition(raycastShell.interpolatedPosition)
	}

	companion object {
		// Buffers.
		private val axis = Vector3()
		/**
		 * Every instance shares these buffers, and tick rewrites them before each use, so nothing
		 * in them survives between calls.
		 */
		private val eulerAngles = Vector3()
		private val matrix = Matrix3()
	}
}
