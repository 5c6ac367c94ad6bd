/*
 * Keeps the currently overlapping sectors in two lists at once, one ordered by endAngle and one by
 * distance. Every add and remove touches both lists. Before reading right, callers check isEmpty,
 * since right reads index 0.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector.splitter

import alternativa.tanks.models.weapons.targeting.direction.sector.TargetingSector

/**
 * Множество секторов, отсортированных по возрастанию координаты right и по возрастанию дистанции
 */
class SortedTargetingSectors {
    private val orderByRight = ArrayList<TargetingSector>()
    private val orderByDistance = ArrayList<TargetingSector>()

    fun clear() {
        orderByRight.clear()
        orderByDistance.clear()
    }

    fun getOrderedByDistance(): List<TargetingSector> {
        return orderByDistance
    }

    /**
     * @return наименьшее значение координаты right.
     */
    val right: Float
        get() = orderByRight[0].endAngle

    val isEmpty: Boolean
        get() = orderByRight.isEmpty()

    fun add(sector: TargetingSector) {
        addToOrderedByRight(sector)
        addToOrderedByDistance(sector)
    }

    private fun addToOrderedByRight(sector: TargetingSector) {
        var i = 0
        val n = orderByRight.size
        while (i < n) {
            val currentSector = orderByRight[i]
            // The loop stops at the first strictly larger key, so a tie goes after existing equal
            // entries. The distance list is handled the same way.
            if (sector.endAngle < currentSector.endAngle) {
                break
            }
            ++i
        }
        orderByRight.add(i, sector)
    }

    private fun addToOrderedByDistance(sector: TargetingSector) {
        var i = 0
        val n = orderByDistance.size
        while (i < n) {
            val currentSector = orderByDistance[i]
            if (sector.distance < currentSector.distance) {
                break
            }
            ++i
        }
        orderByDistance.add(i, sector)
    }

    fun removeSectorsWhichRightCoordIsLessOrEqualThan(coord: Float) {
        while (!orderByRight.isEmpty()) {
            val topSector = orderByRight[0]
            // Sectors are popped from the front of the endAngle order, so every sector ending at
            // or below coord goes.
            if (topSector.endAngle > coord) {
                break
            }
            removeSector(orderByRight[0])
        }
    }

    fun removeSector(targetingSector: TargetingSector) {
        // Removal is by equals, which TargetingSector doesn't override, so it matches the same
        // instance.
        orderByRight.remove(targetingSector)
        orderByDistance.remove(targetingSector)
    }
}
