/*
 * Builds a localized duration string from separate day, hour, minute and second counts, starting
 * at the largest positive unit. Each branch fetches unit labels from localeService and passes the
 * growing string through the inherited add helper, starting from an empty string. formatDHMS keeps
 * at most two adjacent units and formatDHMSThreeValues keeps at most three.
 */
package alternativa.locale

import alternativa.osgi.R

class TimeUnitServiceAndroid : AbstractTimeUnitService() {
    override fun formatDHMS(days: Int, hours: Int, minutes: Int, seconds: Int): String {
        return when {
            // Days take precedence. For example, 2 days, 5 hours and 30 minutes passes only the
            // day and hour parts to add, so minutes and seconds are dropped.
            days > 0 -> {
                var result = add(days, localeService.getText(R.string.time_label_day), "")
                result = add(hours, localeService.getText(R.string.time_label_hour), result)
                result
            }
            hours > 0 -> {
                var result = add(hours, localeService.getText(R.string.time_label_hour), "")
                result = add(minutes, localeService.getText(R.string.time_label_minute), result)
                result
            }
            minutes > 0 -> {
                var result = add(minutes, localeService.getText(R.string.time_label_minute), "")
                result = add(seconds, localeService.getText(R.string.time_label_second), result)
                result
            }
            else -> {
                // This branch is reached when days, hours and minutes are all zero or negative, so
                // seconds are passed to add even when they are zero.
                var result = add(seconds, localeService.getText(R.string.time_label_second), "")
                result
            }
        }
    }

    override fun formatDHMSThreeValues(days: Int, hours: Int, minutes: Int, seconds: Int): String {
        return when {
            days > 0 -> {
                var result = add(days, localeService.getText(R.string.time_label_day), "")
                result = add(hours, localeService.getText(R.string.time_label_hour), result)
                result = add(minutes, localeService.getText(R.string.time_label_minute), result)
                result
            }
            hours > 0 -> {
                var result = add(hours, localeService.getText(R.string.time_label_hour), "")
                result = add(minutes, localeService.getText(R.string.time_label_minute), result)
                result = add(seconds, localeService.getText(R.string.time_label_second), result)
                result
            }
            // With minutes leading only seconds remain below them, so this branch matches the one
            // in formatDHMS.
            minutes > 0 -> {
                var result = add(minutes, localeService.getText(R.string.time_label_minute), "")
                result = add(seconds, localeService.getText(R.string.time_label_second), result)
                result
            }
            else -> {
                var result = add(seconds, localeService.getText(R.string.time_label_second), "")
                result
            }
        }
    }
}
