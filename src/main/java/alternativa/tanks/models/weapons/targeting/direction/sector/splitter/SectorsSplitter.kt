/*
 * Turns overlapping elevation sectors into discrete aim directions. splitSectorsOnDirections
 * sweeps the sectors in list order and keeps the currently overlapping ones in a
 * SortedTargetingSectors. Each time that set changes, it closes the range so far and passes it to
 * addDirections. addDirections rotates the gun direction about the elevation axis into evenly
 * spaced rays. It scores each ray against the overlapping sectors, nearest first. The output list,
 * the overlap set and the rotation scratch objects are reused across calls.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector.splitter

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.sector.TargetingSector
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator

/**
 * Разделитель секторов на направления.
 */
class SectorsSplitter(private val targetingDirectionPriorityCalculator: TargetingDirectionPriorityCalculator) {
    /**
     * This list is returned as is, so its contents change on the next call.
     */
    private val directions = ArrayList<TargetingDirection>()
    private val currentOverlapSectors = SortedTargetingSectors()

    fun splitSectorsOnDirections(gunParams: GlobalGunParams, sectors: List<TargetingSector>): List<TargetingDirection> {
        directions.clear()
        currentOverlapSectors.clear()
        var currentSectorStartAngle = Float.NEGATIVE_INFINITY
        val sectorsCount = sectors.size
        for (i in 0..sectorsCount - 1) {
            val sector = sectors[i]
            val startAngle = sector.startAngle

            // закрываем текущую область до границы, указанной в новом секторе
            while (!currentOverlapSectors.isEmpty && currentSectorStartAngle < startAngle) {
                // Example: open sector A spans 0 to 0.4 and new sector B starts at 0.2, so A alone
                // gets the range 0 to 0.2. Later, B's end at 0.3 closes 0.2 to 0.3 for both A and
                // B, then 0.3 to 0.4 for A. If every open sector ends before the new start, the
                // set empties and the gap gets no directions.
                val endAngle = Math.min(currentOverlapSectors.right, startAngle)
                addDirections(gunParams, currentSectorStartAngle, endAngle)
                currentOverlapSectors.removeSectorsWhichRightCoordIsLessOrEqualThan(endAngle)
                currentSectorStartAngle = endAngle
            }
            currentOverlapSectors.add(sector)
            currentSectorStartAngle = startAngle
        }

        // Закрываем все незавершенные области
        while (!currentOverlapSectors.isEmpty) {
            val endAngle = currentOverlapSectors.right
            addDirections(gunParams, currentSectorStartAngle, endAngle)
            currentOverlapSectors.removeSectorsWhichRightCoordIsLessOrEqualThan(endAngle)
            currentSectorStartAngle = endAngle
        }
        return directions
    }

    /**
     * Добавляет DIRECTIONS_PER_SECTOR направлений в заданном диапазоне углов.<br></br>
     * Угол у нулевого направления будет равен `left + 0.5*(right-left)/DIRECTIONS_PER_SECTOR`.<br></br>
     *
     * @param gunParams пушка, для которой производится расчет
     * @param left      левая граница диапазона
     * @param right      правая граница диапазона
     */
    private fun addDirections(gunParams: GlobalGunParams, left: Float, right: Float) {
        // With left -0.1 and right 0.3 the step is 0.025. The rays lie at -0.0875, -0.0625 and so
        // on up to 0.2875, each at the centre of its slice.
        val step = (right - left) / DIRECTIONS_PER_SECTOR
        var beginAngle = left + 0.5f * step
        val sectorsOrderedByDistance = currentOverlapSectors.getOrderedByDistance()
        matrix.init(gunParams.elevationAxis, beginAngle)
        // This local alias is the same Matrix3 as the companion one, so after the re-init below it
        // holds the one-step rotation used in the loop.
        val matrix = matrix
        direction.x = matrix.m00 * gunParams.direction.x + matrix.m01 * gunParams.direction.y + matrix.m02 * gunParams.direction.z
        direction.y = matrix.m10 * gunParams.direction.x + matrix.m11 * gunParams.direction.y + matrix.m12 * gunParams.direction.z
        direction.z = matrix.m20 * gunParams.direction.x + matrix.m21 * gunParams.direction.y + matrix.m22 * gunParams.direction.z

        // Матрица поворота на один шаг
        SectorsSplitter.matrix.init(gunParams.elevationAxis, step)
        var j = 0
        while (j < DIRECTIONS_PER_SECTOR) {
            directions.add(TargetingDirection(direction, beginAngle,
                    targetingDirectionPriorityCalculator.getPriorityForSectors(beginAngle, sectorsOrderedByDistance)))
            // The copy keeps the product from reading components that have already been
            // overwritten.
            oldDirection.init(direction)
            direction.x = matrix.m00 * oldDirection.x + matrix.m01 * oldDirection.y + matrix.m02 * oldDirection.z
            direction.y = matrix.m10 * oldDirection.x + matrix.m11 * oldDirection.y + matrix.m12 * oldDirection.z
            direction.z = matrix.m20 * oldDirection.x + matrix.m21 * oldDirection.y + matrix.m22 * oldDirection.z
            beginAngle += step
            j++
        }
        // The unrotated gun direction is also added when the range covers zero, making 17
        // directions. A zero boundary shared by two consecutive ranges adds it twice.
        if (left <= 0f && 0f <= right) {
            directions.add(TargetingDirection(gunParams.direction, 0f,
                    targetingDirectionPriorityCalculator.getPriorityForSectors(0f, sectorsOrderedByDistance)))
        }
    }

    companion object {
        /**
         * Количество лучей автонаведения в одном секторе
         */
        private val DIRECTIONS_PER_SECTOR = 16

        private val matrix = Matrix3()
        private val direction = Vector3()
        private val oldDirection = Vector3()
    }


}
