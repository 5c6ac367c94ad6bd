/*
 * Keeps a map from bonus id to a ground point for bonuses spawned on the owning entity. It is
 * filled on SpawnBonusMessage and cleared on BonusTakenMessage or RemoveBonusMessage. Callers
 * query it for the nearest bonus, whether an id exists, or a stored position.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.bonuses.BonusTakenMessage
import alternativa.tanks.bonuses.RemoveBonusMessage
import alternativa.tanks.bonuses.SpawnBonusMessage
import alternativa.tanks.entity.EntityComponent

import java.util.HashMap

class BonusesTrackerComponent : EntityComponent() {

    companion object {
        private val axisDown = Vector3(0f, 0f, -1f)
        /**
         * Shared by every instance through the companion. getGroundPoint clones its position
         * before returning, so stored points do not alias it.
         */
        private val rayHit = RayHit()
    }

    private val positions = HashMap<Long, Vector3>()

    override fun initComponent() {
        entity.on(SpawnBonusMessage::class, 0, false) {
            // A repeated spawn id overwrites the earlier point.
            positions[it.bonusId] = getGroundPoint(it.spawnPosition)
        }

        entity.on(BonusTakenMessage::class, 0, false) {
            positions.remove(it.bonusId)
        }

        entity.on(RemoveBonusMessage::class, 0, false) {
            positions.remove(it.bonusId)
        }
    }

    private fun getGroundPoint(position: Vector3): Vector3 {
        // 16 is the collision group mask used for the downward ray
        world.collisionDetector.raycastStatic(position, axisDown, 10000f, 16, rayHit)
        // The hit point is raised 10 units along z, so a hit at z = 2 is stored as z = 12.
        return rayHit.position.clone().apply {
            this.add(z = 10f)
        }
    }

    fun getNearestBonus(position: Vector3): Long {
        // Returns -1 when no bonus is tracked. Ties go to the first minimum in HashMap iteration
        // order.
        return positions.minByOrNull {
            it.value.squaredDistanceXY(position)
        }?.key ?: -1
    }

    fun isBonusExists(bonusId: Long): Boolean {
        return positions.containsKey(bonusId)
    }

    fun getBonusPosition(bonusId: Long): Vector3? {
        return positions[bonusId]
    }
}
