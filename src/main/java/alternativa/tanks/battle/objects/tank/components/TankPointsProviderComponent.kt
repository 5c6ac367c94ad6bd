/*
 * Answers NearestAchievableTankPointQuery messages with the nearest of four tank points that has a
 * clear static path from the query origin. The offsets along local ±x and ±y, scaled by half the
 * body size at init, are moved into world space with the physics interpolated matrix on each
 * query, sorted by distance and checked in order, and null means every one is blocked.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.NearestAchievableTankPointQuery
import alternativa.tanks.entity.EntityComponent

/**
 * Holds some local tank points for lookup nearest achievable point on global point.
 */
class TankPointsProviderComponent : EntityComponent() {

	/**
	 * Map local point to world point.
	 */
	private lateinit var localToWorldPoints: Map<Vector3, Vector3>
	private lateinit var tankBodyComponent: TankBodyComponent
	private lateinit var tankPhysicsComponent: TankPhysicsComponent
	private val localPoints: List<Vector3> = listOf(
			Vector3(0f, 1f, 0f),
			Vector3(0f, -1f, 0f),
			Vector3(1f, 0f, 0f),
			Vector3(-1f, 0f, 0f)
	)

	override fun initComponent() {
		tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
		tankBodyComponent = entity.getComponent(TankBodyComponent::class)
		val scale = tankBodyComponent.body.size.scale(0.5f)
		val s = localPoints.map { it.scale(scale) }
		// Each local point owns one world vector that every query overwrites in place, so a
		// returned point changes on the next query.
		localToWorldPoints = s.associateWith { Vector3() }

		entity.on(
				NearestAchievableTankPointQuery::class,
				0,
				false,
				{ message ->
					message.tankPoint = findNearestAchievablePoint(message.fromPoint)
				}
		)
	}

	fun findNearestAchievablePoint(fromPoint: Vector3): Vector3? {
		val pointsSorted = ArrayList<Pair<Vector3, Vector3>>(localToWorldPoints.size)
		localToWorldPoints.forEach { (localPoint, worldPoint) ->
			val matrix = tankPhysicsComponent.interpolatedMatrix
			// Applies the matrix's rotation columns to the local point, then adds its translation
			// column.
			worldPoint.x = matrix.m00 * localPoint.x + matrix.m01 * localPoint.y + matrix.m02 * localPoint.z + matrix.m03
			worldPoint.y = matrix.m10 * localPoint.x + matrix.m11 * localPoint.y + matrix.m12 * localPoint.z + matrix.m13
			worldPoint.z = matrix.m20 * localPoint.x + matrix.m21 * localPoint.y + matrix.m22 * localPoint.z + matrix.m23
			pointsSorted.add(Pair(localPoint, worldPoint))
		}

		return pointsSorted
				.sortedBy {
					val pair = it
					val vector3 = pair.second
					vector3.distance(fromPoint)
				}
				.firstOrNull { isAchievable(fromPoint, it.second) }?.second
	}

	/**
	 * A point is reachable when the static collision check from the origin toward it reports no
	 * hit.
	 */
	private fun isAchievable(from: Vector3, to: Vector3): Boolean {
		direction.init(to).subtract(from)

		return !world.collisionDetector.hasStaticHit(from, direction, 1f, 16)
	}

	companion object {
		/**
		 * Scratch vector shared by every instance, rewritten at the start of each isAchievable
		 * call.
		 */
		private val direction: Vector3 = Vector3()
	}
}
