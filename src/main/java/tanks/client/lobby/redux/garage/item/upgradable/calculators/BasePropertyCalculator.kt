/*
 * Formats a per-level number for display by rounding it to `precision` decimals and printing it
 * through MathCommon, and builds a signed delta to the next level. `calculate` supplies the number
 * and by default asks the assigned `calculator`, so one must be set before use unless a subclass
 * overrides `calculate`.
 */
package tanks.client.lobby.redux.garage.item.upgradable.calculators

import alternativa.MathCommon
import kotlin.math.abs

open class BasePropertyCalculator(override val precision: Int) : PropertyCalculator, PropertyValueCalculator {
    private lateinit var _calculator: PropertyValueCalculator
    var calculator: PropertyValueCalculator?
        get() = null
        set(value) {
            _calculator = value!!
        }
    private val factor: Double

    override fun getValue(level: Int): String {
        return valueToString(value = getRoundValue(level))
    }

    override fun getNumberValue(level: Int): Double {
        return calculate(level)
    }

    override fun getDelta(level: Int): String {
        val previous = getRoundValue(level)
        val next = getRoundValue(level + 1)
        val abs = abs(round(next - previous))
        if (abs == 0.0) {
            return ""
        }
        // The sign follows the direction from level 0 to level 1, not this particular step. A step
        // whose rounded change is zero gives an empty string.
        return "${if (calculate(1) - calculate(0) < 0) "\u2212" else "+"}${valueToString(value = abs)}"
    }

    fun valueToString(value: Double): String {
        return MathCommon.toString(value, precision)
    }

    fun getRoundValue(level: Int): Double {
        return round(value = calculate(level))
    }

    open fun calculate(level: Int): Double {
        return _calculator.getNumberValue(level = level)
    }

    fun round(value: Double): Double {
        // With precision 1 the factor is 0.1, so 2.34 becomes rint(23.4) × 0.1 = 2.3.
        return Math.rint(value / factor) * factor
    }

    init {
        factor = MathCommon.pow(10.0, -precision.toDouble())
    }
}
