/*
 * Turns shop prices into display text and maps currency codes to the names shown to the player.
 * valueToString can round up, formats to a fixed number of decimals, drops a ".00" fraction and
 * splits the integer part into space-separated groups of three.
 */
package tanks.client.html5.mobile.lobby.components.shop

object FormatUtils {

    fun valueToString(value: Double, precision: Int, ceil: Boolean): String {
        val roundedValue = if (ceil) Math.ceil(value) else value
        var fpartString = ""
        var intpartString = String.format("%." + precision + "f", roundedValue)

        if (precision > 0) {
            // Takes the separator plus the decimals, e.g. 1234567.891 with precision 2 gives ".89"
            // and "1234567", and after grouping "1 234 567.89".
            fpartString = intpartString.substring(intpartString.length - precision - 1)
            // Matches only when precision is 2, so ceil of 2.1 gives "3.00" and is shown as "3".
            if (fpartString == ".00")
                fpartString = ""
            intpartString = intpartString.substring(0, intpartString.length - precision - 1)
        }

        // Group the integer part by thousands, separated with spaces
        while (intpartString.length > 3) {
            fpartString = " " + intpartString.substring(intpartString.length - 3, intpartString.length) + fpartString
            intpartString = intpartString.substring(0, intpartString.length - 3)
        }

        return intpartString + fpartString
    }

    fun getLocalizedCurrencyName(currencyName: String): String {
        return if ("CNY" == currencyName) {
            "元"
        } else {
            currencyName
        }
    }
}
