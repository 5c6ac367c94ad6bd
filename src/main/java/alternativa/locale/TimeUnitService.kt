/*
 * Declares the localized time-formatting contract; createTimeUnitService returns
 * TimeUnitServiceAndroid as the implementation.
 */
package alternativa.locale

interface TimeUnitService {
    fun getLocalizedTimeString(minutes: Int, hours: Int, days: Int): String
    fun getLocalizedDaysString(days: Int): String
    fun getLocalizedDaysName(days: Int): String
    fun getLocalizedShortDaysName(days: Int): String
    fun getTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames
    /**
     * dayWithHours defaults to false, so callers get days alone.
     */
    fun shortFormatTime(_seconds: Int, dayWithHours: Boolean = false): String
    fun add(value: Int, caption: String, _result: String): String
    fun formatTime(_seconds: Int): String;
    fun formatTimeThreeValues(milliSeconds: Long): String;
    fun formatTimeFromMillis(milliSeconds: Long): String;
    fun formatMSfromMillis(milliSeconds: Long): String;
    fun formatMS(_seconds: Int): String
    /**
     * Receives parts already split by the formatting methods; the abstract base leaves its layout
     * to implementations.
     */
    fun formatDHMS(days: Int, hours: Int, minutes: Int, seconds: Int): String
    fun formatDHMSThreeValues(days: Int, hours: Int, minutes: Int, seconds: Int): String
}

fun createTimeUnitService(): TimeUnitService = TimeUnitServiceAndroid()
