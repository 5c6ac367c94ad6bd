/*
 * Per-tank component that draws one beam from each shield generator whose zone the tank is in to
 * the tank's turret mount point. EnterGeneratorZone and ExitGeneratorZone messages add and kill
 * beams in a map keyed by generator id. Each beam is taken from the world's object pool and handed
 * to the world as a graphic effect. tick(), in the effects group, then recomputes every beam's end
 * point from the tank's interpolated transform.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

class ShieldGeneratorEffects : EntityComponent(), TickFunction {

	override val tickGroup = TickGroup.EFFECTS

	private lateinit var tankPhysics: TankPhysicsComponent
	private lateinit var hullSkin: HullSkinComponent
	private lateinit var hull: HullComponent
	/**
	 * Active beams by generator id. startPosition holds the generator position, and tick()
	 * rewrites endPosition.
	 */
	private val beams = HashMap<Long, ShieldGeneratorBeam>()
	private val tankPosition = Vector3(0.0f, 0.0f, 0.0f)
	private val beamVector = Vector3(0.0f, 0.0f, 0.0f)

	override fun initComponent() {
		tankPhysics = entity.getComponent(TankPhysicsComponent::class)
		hullSkin = entity.getComponent(HullSkinComponent::class)
		hull = entity.getComponent(HullComponent::class)
		world.addTickFunction(this)
		entity.on(EnterGeneratorZone::class, handler = this::enterZone)
		entity.on(ExitGeneratorZone::class, handler = this::exitZone)
	}

	private fun enterZone(m: EnterGeneratorZone) {
		addBeam(m.generatorId, m.beamTexture, m.generatorPosition)
	}

	private fun exitZone(m: ExitGeneratorZone) {
		removeBeam(m.generatorId)
	}

	override fun destroyComponent() {
		world.removeTickFunction(this)
		// This only marks the beams dead; their segments stay in the scene until destroy() runs on
		// them.
		beams.values.forEach(ShieldGeneratorBeam::kill)
		beams.clear()
	}

	private fun addBeam(generatorId: Long, beamTexture: GLTexture, spherePosition: Vector3) {
		val beam: ShieldGeneratorBeam = world.objectPool.getObject(ShieldGeneratorBeam::class)
		beam.setTexture(beamTexture)
		beam.startPosition.init(spherePosition)
		beams[generatorId] = beam
		world.addGraphicEffect(beam)
	}

	private fun removeBeam(generatorId: Long) {
		val beam = beams.remove(generatorId)
		// Unknown ids, such as a repeated exit, are ignored.
		if (beam != null) {
			beam.kill()
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		val matrix = tankPhysics.interpolatedMatrix
		val turretMountPoint = hull.turretMountPoint
		// Turret mount point transformed into world space
		tankPosition.x = matrix.m00 * turretMountPoint.x + matrix.m01 * turretMountPoint.y + matrix.m02 * turretMountPoint.z + matrix.m03
		tankPosition.y = matrix.m10 * turretMountPoint.x + matrix.m11 * turretMountPoint.y + matrix.m12 * turretMountPoint.z + matrix.m13
		tankPosition.z = matrix.m20 * turretMountPoint.x + matrix.m21 * turretMountPoint.y + matrix.m22 * turretMountPoint.z + matrix.m23

		beams.values.forEach {
			beamVector.x = tankPosition.x - it.startPosition.x
			beamVector.y = tankPosition.y - it.startPosition.y
			beamVector.z = tankPosition.z - it.startPosition.z

			val offsetFromCenter = beamVector.length()
			// The beam ends targetOffsetPosition short of the tank. With start (0,0,0) and tank
			// (330,0,0), the length is 330, k = 200/330 and the end is (200,0,0). A tank within
			// 130 of the generator hides the beam.
			if (offsetFromCenter > targetOffsetPosition) {
				val k = (offsetFromCenter - targetOffsetPosition) / offsetFromCenter
				val end = it.endPosition.init(it.startPosition)
				end.x += beamVector.x * k
				end.y += beamVector.y * k
				end.z += beamVector.z * k
				it.visible = true
			} else {
				it.visible = false
			}
		}
	}

	companion object {
		const val targetOffsetPosition = 130.0f
	}
}
