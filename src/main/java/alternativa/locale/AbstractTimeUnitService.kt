/*
 * Builds localized time strings from the current LocalizationService language. It picks singular
 * or plural unit names from per-language tables and formats durations given in seconds or
 * milliseconds. The duration methods split seconds into days, hours, minutes and seconds using the
 * companion constants. They then pass those parts to formatDHMS or formatDHMSThreeValues, which
 * subclasses supply. Each table method returns a new TimeUnitNames; the Russian table leaves
 * fields null for counts outside the ranges it checks.
 */
package alternativa.locale

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.TimeUnit

abstract class AbstractTimeUnitService : TimeUnitService {
    /**
     * Read on every getTimeUnitNames call, so a language change applies to the next string built.
     */
    protected val localeService: LocalizationService by ServiceDelegate()

    override fun getLocalizedTimeString(minutes: Int, hours: Int, days: Int): String {
        val u: TimeUnitNames = getTimeUnitNames(minutes, hours, days)
        // With all parts zero the text shows one minute, using the name the table picks for
        // minutes = 0; in English that is "1 minute".
        if (days == 0 && hours == 0 && minutes == 0) {
            return "1 " + u.minuteName
        }

        // Each nonzero part is appended with a leading space, for example 0 days, 2 hours, 5
        // minutes gives " 2 hours 5 minutes", which trimStart turns into "2 hours 5 minutes".
        var result = ""
        if (days != 0) result = "$days ${u.dayName}"
        if (hours != 0) {
            result += " $hours ${u.hourName}"
        }
        if (minutes != 0) {
            result += " $minutes ${u.minuteName}"
        }
        return result.trimStart()
    }

    override fun getLocalizedDaysString(days: Int): String {
        return "$days " + getLocalizedDaysName(days)
    }

    override fun getLocalizedDaysName(days: Int): String {
        // Every language table sets dayName, so the non-null assertion holds for all branches.
        return getTimeUnitNames(0, 0, days).dayName!!
    }

    override fun getLocalizedShortDaysName(days: Int): String {
        // Takes the first character of the day name, for example "days" gives "d".
        return getLocalizedDaysName(days)[0].toString()
    }

    override fun getTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        var result: TimeUnitNames? = null
        // Ukrainian reuses the Russian forms, Portuguese uses the Br table, Chinese ignores the
        // counts, and any other language falls back to English.
        when (localeService.language) {
            Lang.RU -> result = getRuTimeUnitNames(minutes, hours, days)
            Lang.DE -> result = getDeTimeUnitNames(minutes, hours, days)
            Lang.PT -> result = getBrTimeUnitNames(minutes, hours, days)
            Lang.ES -> result = getEsTimeUnitNames(minutes, hours, days)
            Lang.PL -> result = getPlTimeUnitNames(minutes, hours, days)
            Lang.ZH -> result = getCnTimeUnitNames()
            Lang.UK -> result = getRuTimeUnitNames(minutes, hours, days)
            else -> result = getEnTimeUnitNames(minutes, hours, days)
        }
        return result
    }

    /**
     * Russian day forms depend on the last two digits: 11–19 give "дней"; otherwise a last digit
     * of 1 gives "день", 2–4 gives "дня", and the rest give "дней". For example, 22 gives "дня"
     * and 112 gives "дней".
     */
    protected fun getRuTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        // Дни
        val ds: Int = days % 100
        if (ds !in 11..19) {
            val d: Int = ds % 10
            if (d == 1) {
                result.dayName = "день"
            } else if (d !in 2..4) {
                result.dayName = "дней"
            } else {
                result.dayName = "дня"
            }
        } else {
            result.dayName = "дней"
        }
        // Часы
        if (hours == 1 || hours == 21) {
            // Hours are matched as literal values up to 24, not by last digit; 0 or anything above
            // 24 leaves hourName null.
            result.hourName = "час"
        } else if (hours in 2..4 || hours in 22..24) {
            result.hourName = "часа"
        } else if (hours in 5..20) {
            result.hourName = "часов"
        }
        // Минуты
        if (minutes == 1 || minutes == 21 || minutes == 31 || minutes == 41 || minutes == 51) {
            // Minutes are matched only for 0..60; for example 61 leaves minuteName null.
            result.minuteName = "минуту"
        } else if (minutes in 2..4 || minutes in 22..24 || minutes in 32..34 || minutes in 42..44 || minutes in 52..54) {
            result.minuteName = "минуты"
        } else if (minutes == 0 || minutes in 5..20 || minutes in 25..30 || minutes in 35..40 || minutes in 45..50 || minutes in 55..60) {
            result.minuteName = "минут"
        }
        return result
    }

    /**
     * Zero minutes takes the singular form, which the all-zero case in getLocalizedTimeString
     * relies on; zero hours or days take the plural.
     */
    protected fun getEnTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        // Дни
        if (days == 1) {
            result.dayName = "day"
        } else {
            result.dayName = "days"
        }
        // Часы
        if (hours == 1) {
            result.hourName = "hour"
        } else {
            result.hourName = "hours"
        }
        // Минуты
        if (minutes == 1 || minutes == 0) {
            result.minuteName = "minute"
        } else {
            result.minuteName = "minutes"
        }
        return result
    }

    /**
     * Chinese has no plural forms, so the counts are not needed.
     */
    protected fun getCnTimeUnitNames(): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        result.dayName = "天"
        result.hourName = "小时"
        result.minuteName = "分钟"
        return result
    }

    protected fun getDeTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        // Дни
        if (days == 1) {
            result.dayName = "Tag"
        } else {
            result.dayName = "Tage"
        }
        // Часы
        if (hours == 1) {
            result.hourName = "Stunde"
        } else {
            result.hourName = "Stunden"
        }
        // Минуты
        if (minutes == 1 || minutes == 0) {
            result.minuteName = "Minute"
        } else {
            result.minuteName = "Minuten"
        }
        return result
    }

    /**
     * Used for Lang.PT.
     */
    protected fun getBrTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        // Дни
        if (days == 1) {
            result.dayName = "dia"
        } else {
            result.dayName = "dias"
        }
        // Часы
        if (hours == 1) {
            result.hourName = "hora"
        } else {
            result.hourName = "horas"
        }
        // Минуты
        if (minutes == 1 || minutes == 0) {
            result.minuteName = "minuto"
        } else {
            result.minuteName = "minutos"
        }
        return result
    }

    protected fun getEsTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        // Дни
        if (days == 1) {
            result.dayName = "día"
        } else {
            result.dayName = "días"
        }
        // Часы
        if (hours == 1) {
            result.hourName = "hora"
        } else {
            result.hourName = "horas"
        }
        // Минуты
        if (minutes == 1 || minutes == 0) {
            result.minuteName = "minuto"
        } else {
            result.minuteName = "minutos"
        }
        return result
    }

    /**
     * Polish days and hours are singular only at 1. Minutes use "minuta" for 1, "minuty" for 2–4
     * and 22–24 through 52–54, and "minut" for 0 and everything else, for example 62.
     */
    protected fun getPlTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val result: TimeUnitNames = TimeUnitNames()
        // Дни
        if (days == 1) {
            result.dayName = "dzień"
        } else {
            result.dayName = "dni"
        }
        // Часы
        if (hours == 1) {
            result.hourName = "godzina"
        } else {
            result.hourName = "godzin"
        }
        // Минуты
        if (minutes == 0) {
            result.minuteName = "minut"
        } else if (minutes == 1) {
            result.minuteName = "minuta"
        } else if ((minutes in 2..4) || (minutes in 22..24) || (minutes in 32..34) || (minutes in 42..44) || (minutes in 52..54)) {
            result.minuteName = "minuty"
        } else {
            result.minuteName = "minut"
        }
        return result
    }

    /**
     * Returns only the largest nonzero unit, or days plus hours when dayWithHours is set. For
     * example, 90061 s splits into 1 day with 3661 s left, which is 1 hour. That gives
     * formatDHMS(1,1,0,0) with the flag, or (1,0,0,0) without it.
     */
    override fun shortFormatTime(_seconds: Int, dayWithHours: Boolean): String {
        var seconds: Int = _seconds

        // Дни
        val days: Int = seconds / DAY
        seconds %= DAY
        // Часы
        val hours: Int = seconds / HOUR
        if (days > 0) {
            return if (dayWithHours) formatDHMS(days, hours, 0, 0) else formatDHMS(days, 0, 0, 0)
        }
        if (hours > 0) {
            return formatDHMS(0, hours, 0, 0)
        }
        // Hours are stripped only after the early returns, because earlier branches never need the
        // smaller units.
        seconds %= HOUR
        // Минуты
        val minutes: Int = seconds / MINUTE
        if (minutes > 0) {
            return formatDHMS(0, 0, minutes, 0)
        }
        seconds %= MINUTE
        // Reached only when days, hours and minutes are all zero, so only seconds can be nonzero,
        // for example 45 gives (0,0,0,45).
        return formatDHMS(days, hours, minutes, seconds)
    }

    override fun formatTimeFromMillis(milliSeconds: Long): String {
        // Converted to whole seconds, then split by formatTime.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt()
        return formatTime(seconds)
    }

    override fun formatTime(_seconds: Int): String {
        var _seconds = _seconds
        // Дни
        val days: Int = _seconds / DAY
        _seconds %= DAY
        // Часы
        val hours: Int = _seconds / HOUR
        _seconds %= HOUR
        // Минуты
        val minutes: Int = _seconds / MINUTE
        _seconds %= MINUTE
        // For example, 3725 s becomes 0 days, 1 hour, 2 minutes, 5 seconds.
        return formatDHMS(days, hours, minutes, _seconds)
    }

    /**
     * Same split as formatTime, but the parts go to formatDHMSThreeValues.
     */
    override fun formatTimeThreeValues(milliSeconds: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt()
        var s = seconds
        // Дни
        val days: Int = s / DAY
        s %= DAY

        // Часы
        val hours: Int = s / HOUR;
        s %= HOUR

        // Минуты
        val minutes: Int = s / MINUTE;
        s %= MINUTE

        return formatDHMSThreeValues(days, hours, minutes, s)
    }

    override fun formatMSfromMillis(milliSeconds: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt()
        return formatMS(seconds)
    }

    /**
     * Skips zero and negative values. The number and caption are joined with no space, and a space
     * separates them from earlier text: add(5, "m", "1h") gives "1h 5m".
     */
    override fun add(value: Int, caption: String, _result: String): String {
        var result = _result
        if (value > 0) {
            if (result.isNotEmpty()) {
                result += " "
            }
            result += value.toString() + caption
        }
        return result
    }

    /**
     * Minutes are not wrapped into hours, so 3725 s gives "62:05"; padStart only pads to two
     * digits and never truncates.
     */
    override fun formatMS(_seconds: Int): String {
        // Минуты
        val minutes: Int = _seconds / MINUTE
        val seconds: Int = _seconds % MINUTE
        return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    }

    companion object {
        /**
         * Unit lengths in seconds.
         */
        const val MINUTE = 60
        const val HOUR = 60 * 60
        const val DAY = 60 * 60 * 24
    }
}
