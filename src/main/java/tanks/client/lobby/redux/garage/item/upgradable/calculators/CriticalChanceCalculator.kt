/*
 * Derives an average critical hit rate from three linear per-level properties: the chance right
 * after a critical hit, the growth per missed hit and the cap. The loop below walks hits until the
 * growing chance passes the cap. The cap then holds for every later hit, which gives a closed-form
 * tail.
 */
package tanks.client.lobby.redux.garage.item.upgradable.calculators

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import kotlin.math.max

class CriticalChanceCalculator(propertyParamsService: ItemPropertyParamsService, levelsCount: Int, private val data: GaragePropertyParams) : BasePropertyCalculator(precision = data.precision) {
    private val multiplier: Double
    private val afterCrit: LinearPropertyValueCalculator
    private val deltaCrit: LinearPropertyValueCalculator
    private val maxCrit: LinearPropertyValueCalculator

    override fun getNumberValue(level: Int): Double {
        return calculate(level)
    }

    // Average critical hit rate: the inverse of the expected number of hits until a critical one,
    // where the chance grows by the delta after every non-critical hit up to the maximum.
    override fun calculate(level: Int): Double {
        var afterCrit = afterCrit.getNumberValue(level = level)
        val afterCritDelta = deltaCrit.getNumberValue(level = level)
        val afterCritMax = maxCrit.getNumberValue(level = level)
        var n = 1
        var res = 0.0
        var p = 1.0
        // For example, with a start of 0.25, a delta of 0.25 and a cap of 0.5, res ends at 1.0, p
        // at 0.375 and n at 3. The result is 1 / (1 + 0.375 × 4) = 0.4 times the multiplier.
        while (afterCrit <= afterCritMax) {
            // Negative starting chances count as zero, so hits where the chance is still zero or
            // below add nothing to res.
            val chance = max(afterCrit, 0.0)
            res += p * chance * n
            p *= 1 - chance
            n++
            afterCrit += afterCritDelta
        }
        // p is the chance that no critical hit came during the walked hits. From then on each hit
        // succeeds with the cap, so the expected count adds n − 1 plus 1 / cap.
        return 1 / (res + p * (n - 1 + 1 / afterCritMax)) * multiplier
    }

    fun getPropertyData(property: ItemProperty): PropertyData {
        // Matches by identity. `first()` throws if the params lack the requested property.
        return data.properties.filter { propertyData -> propertyData.property === property }.first()
    }

    fun createPropertyCalculator(property: ItemProperty, levelsCount: Int): LinearPropertyValueCalculator {
        val propertyData = getPropertyData(property = property)
        return LinearPropertyValueCalculator(propertyData.initialValue.toDouble(), propertyData.finalValue.toDouble(), levelsCount)
    }

    init {
        // `calculate` and `getNumberValue` are overridden here, so this assignment only fills the
        // inherited late-initialized field.
        calculator = this
        multiplier = propertyParamsService.getParams(property = data.property).multiplier
        afterCrit = createPropertyCalculator(property = ItemProperty.AFTER_CRIT_CRITICAL_HIT_CHANCE, levelsCount = levelsCount)
        deltaCrit = createPropertyCalculator(property = ItemProperty.CRITICAL_CHANCE_DELTA, levelsCount = levelsCount)
        maxCrit = createPropertyCalculator(property = ItemProperty.MAX_CRITICAL_HIT_CHANCE, levelsCount = levelsCount)
    }
}
