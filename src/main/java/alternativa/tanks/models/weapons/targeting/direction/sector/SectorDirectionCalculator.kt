/*
 * Builds auto-aim candidate directions in two stages. TargetingSectorsCalculator turns each other
 * tank in range into a span of elevation angles. SectorsSplitter then slices those spans into
 * evenly spaced directions scored by the given priority calculator. Both helpers are created once
 * in the constructor and reused on every call.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector

import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirectionCalculator
import alternativa.tanks.models.weapons.targeting.direction.sector.splitter.SectorsSplitter
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator

class SectorDirectionCalculator(weaponOwner: BattleEntity, minElevationAngle: Float, maxElevationAngle: Float,
                                maxFiringDistance: Float, tanksOnFieldRegistry: TanksOnFieldRegistry,
                                targetingDirectionPriorityCalculator: TargetingDirectionPriorityCalculator) : TargetingDirectionCalculator {
    private val targetingSectorsCalculator: TargetingSectorsCalculator
    private val sectorsSplitter: SectorsSplitter

    init {
        targetingSectorsCalculator = TargetingSectorsCalculator(weaponOwner, minElevationAngle, maxElevationAngle, maxFiringDistance, tanksOnFieldRegistry)
        sectorsSplitter = SectorsSplitter(targetingDirectionPriorityCalculator)
    }

    /**
     * The result is the splitter's own list, so the same list object comes back each call, cleared
     * and refilled.
     */
    override fun getDirections(gunParams: GlobalGunParams): List<TargetingDirection> {
        val sectors = targetingSectorsCalculator.getSectors(gunParams)
        return sectorsSplitter.splitSectorsOnDirections(gunParams, sectors)
    }
}
