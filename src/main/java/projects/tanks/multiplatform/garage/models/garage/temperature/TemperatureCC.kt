/*
 * Holds one float, temperatureAutoDecrement, which defaults to zero, and prints it in a bracketed
 * toString form.
 */
package projects.tanks.multiplatform.garage.models.garage.temperature

    class TemperatureCC (
        var temperatureAutoDecrement: Float = 0f
    ) {
        override fun toString(): String {
            var res = "TemperatureCC [" + "temperatureAutoDecrement = " + temperatureAutoDecrement + " "
            res += "]"
            return res
        }
    }
