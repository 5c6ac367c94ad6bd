/*
 * Tracks zones keyed by game object and reports whether moving between two positions enters or
 * leaves one of them. Each entry keeps a position provider that is called at check time, the
 * squared radius, and whether a clear line of sight from the zone centre is also required.
 * checkZoneChanged scans zones in insertion order and stops at the first crossed zone, while
 * specificCheckZoneChanged tests one zone only. Raycast zones query the battle service's world, so
 * the battle world must exist when they are checked.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.BattleService

class CheckZones {
    private val zones = LinkedHashMap<IGameObject, Triple<()->Vector3, Float, Boolean>>()
    private val battleService by ServiceDelegate(BattleService::class)

    fun remove(currentObject: IGameObject) {
        zones.remove(currentObject)
    }

    fun add(currentObject: IGameObject, positionProvider: ()->Vector3, checkRadius: Float, raycastCheck: Boolean) {
        // Squaring once lets check compare against squaredDistance without a square root: radius
        // 10 is stored as 100. Adding the same object again replaces its entry.
        zones[currentObject] = Triple(positionProvider, checkRadius * checkRadius, raycastCheck)
    }

    fun checkZoneChanged(previousSentPosition: Vector3, currentPosition: Vector3): Boolean {
        for (facilityData in zones.entries) {
            val facilityPosition = facilityData.value.first
            val facilityRadiusSqr = facilityData.value.second
            val needRaycast = facilityData.value.third
            if (check(previousSentPosition, currentPosition, facilityPosition(), facilityRadiusSqr, needRaycast)) {
                return true
            }
        }
        return false
    }

    private fun check(previousPosition: Vector3, currentPosition: Vector3, facilityPosition: Vector3, facilityRadiusSqr: Float, needRaycast: Boolean): Boolean {
        // A point counts as inside only when it is within the radius and, for raycast zones,
        // nothing static blocks the ray from the centre to it.
        val prevInside = previousPosition.squaredDistance(facilityPosition) <= facilityRadiusSqr && (!needRaycast || checkRaycast(facilityPosition, previousPosition))
        val currentInside = currentPosition.squaredDistance(facilityPosition) <= facilityRadiusSqr && (!needRaycast || checkRaycast(facilityPosition, currentPosition))
        // Only a boundary change counts: staying inside or staying outside both return false.
        if (prevInside && !currentInside || !prevInside && currentInside) {
            return true
        }
        return false
    }

    fun specificCheckZoneChanged(zoneObject: IGameObject, prevPos: Vector3, pos: Vector3): Boolean {
        // Objects that were never added, or were removed, return false.
        val facilityData = zones[zoneObject]
        if(facilityData != null) {
            val facilityPosition = facilityData.first
            val facilityRadiusSqr = facilityData.second
            val needRaycast = facilityData.third
            return check(prevPos, pos, facilityPosition(), facilityRadiusSqr, needRaycast)
        }
        return false

    }

    /**
     * @param facilityPosition center zone position
     * @param currentPosition position to test against the zone center
     */
    private fun checkRaycast(facilityPosition: Vector3, currentPosition: Vector3): Boolean {
        val hit = RayHit()
        val raycastFrom = facilityPosition
        val math = currentPosition.clone().subtract(raycastFrom)
        // The direction is the full, non-normalized offset from the centre to the point, and the
        // result is true when raycastStatic reports no hit.
        return !battleService.world.collisionDetector.raycastStatic(raycastFrom, math, 1f, 16, hit)
    }

    fun clear() {
        zones.clear()
    }
}
