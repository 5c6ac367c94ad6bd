/*
 * Mutable holder for one language's day, hour and minute names.
 */
package alternativa.locale

class TimeUnitNames {
    /**
     * Null until a language table assigns it.
     */
    var dayName: String? = null
    var hourName: String? = null
    var minuteName: String? = null

}
