/*
 * Plans a route with the game-mode entity's pathfinder and hands out its waypoints one at a time
 * in tank coordinates. Points are stored in navigation space and converted on each read. The index
 * advances as the tank comes within range of the current point.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.EntityComponent
import platform.ai.navigation.Pathfinder

class BotPath : EntityComponent() {
    private lateinit var pathfinder: Pathfinder // In navigation space.
    private lateinit var tankBody: Body // In tanks space.
    private var path = emptyList<Vector3>() // In navigation space.
    private var currentPointIndex = 0

    override fun initComponent() {
        world.getGameModeEntity()
            .let { it.getComponent(NavigationData::class) }
            .let { it.pathfinder }
            .also { pathfinder = it }
        tankBody = entity.getComponent(TankBodyComponent::class).body
    }

    fun calculatePath(targetPoint: Vector3) {
        val tankPosition = tankBody.state.position
        tankPosition.toAISpace(scratchVector1)
        targetPoint.toAISpace(scratchVector2)
        path = pathfinder.calculatePath(scratchVector1, scratchVector2)
        currentPointIndex = 0
    }

    fun getCurrentNavPoint(point: Vector3) {
        // Advances at most one point per call and never past the last point, which is then
        // returned on every later call; an empty path makes the indexing below throw.
        if (pointReached() && currentPointIndex < path.size - 1) {
            currentPointIndex++
        }
        val currentNavPoint = path[currentPointIndex]
        currentNavPoint.toTanksSpace(point)
    }

    val debugPath: List<Vector3>
        get() = path.map {
            val pointInTanksSpace = Vector3()
            it.toTanksSpace(pointInTanksSpace)
            pointInTanksSpace
        }

    private fun pointReached(): Boolean {
        path[currentPointIndex].toTanksSpace(scratchVector1)
        return scratchVector1.distance(tankBody.state.position) < NAV_POINT_RADIUS
    }

    private fun Vector3.toAISpace(result: Vector3) {
        // Inverse of toTanksSpace: (100, 200, 300) becomes (1, 3, -2), and toTanksSpace maps that
        // back to (100, 200, 300).
        result.init(x, z, -y)
                .scale(0.01f)
    }

    private fun Vector3.toTanksSpace(result: Vector3) {
        result.init(x, -z, y)
                .scale(100f)
    }

    companion object {
        private const val NAV_POINT_RADIUS: Float = 500f
        /**
         * Shared by every BotPath instance, so their contents are only meaningful until the next
         * call that writes them.
         */
        private val scratchVector1 = Vector3()
        private val scratchVector2 = Vector3() // In AI space.
    }

}
