/*
 * Sends the device's time zone offset to the server as a string when the model object loads. The
 * offset is computed fresh on every read of zoneOffset, so it reflects the zone in effect at load
 * time.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import projects.tanks.multiplatform.entrance.model.entrance.timezone.TimeZoneOffsetModelBase

class TimeZoneOffsetModel : TimeZoneOffsetModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        val timeZoneOffset = zoneOffset
        server.setZoneOffset(timeZoneOffset)
    }

    // Offset of the device's default time zone in RFC 822 form, e.g. "+0300"
    private val zoneOffset: String
        private get() {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
            val currentLocalTime = calendar.time
            // SimpleDateFormat formats in the default zone, so the GMT calendar only supplies the
            // current instant; the instant matters because daylight saving can shift the offset.
            return SimpleDateFormat("Z").format(currentLocalTime)
        }
}
