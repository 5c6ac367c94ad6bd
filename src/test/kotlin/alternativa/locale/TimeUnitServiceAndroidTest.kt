/*
 * Checks day counts and durations from the time unit service against localized resources. Each
 * test registers an Android LocalizationService on the shared OSGi instance first and removes it
 * afterwards. The Robolectric qualifier sets the device language for each test.
 */
package alternativa.locale

import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TimeUnitServiceAndroidTest {

    /**
     * Built when the test instance is created, which is before registerLocalization runs.
     */
    private val timeUnits = createTimeUnitService()

    @Before
    fun registerLocalization() {
        OSGi.instance.registerService(LocalizationService::class, LocalizationServiceAndroid(RuntimeEnvironment.getApplication()))
    }

    @After
    fun unregisterLocalization() {
        // Without this, the next test's registration would be refused, because a second unnamed
        // registration of the same type fails.
        OSGi.instance.unregisterService(LocalizationService::class)
    }

    @Test
    @Config(qualifiers = "de")
    fun daysAreNamedInTheDeviceLanguage() {
        assertEquals("2 Tage", timeUnits.getLocalizedDaysString(2))
        assertEquals("1 Tag", timeUnits.getLocalizedDaysString(1))
    }

    @Test
    @Config(qualifiers = "ru")
    fun russianDayNamesFollowThePluralRules() {
        // 1 and 21 take the singular, 3 takes the few form, and 5 and 11 take the many form, even
        // though 11 ends in 1.
        assertEquals(
            listOf("1 день", "3 дня", "5 дней", "11 дней", "21 день"),
            listOf(1, 3, 5, 11, 21).map { timeUnits.getLocalizedDaysString(it) }
        )
    }

    @Test
    fun aDurationShowsItsLeadingUnitAndTheNextWithTheLabelsOfTheResources() {
        val day = 24 * 60 * 60
        // 86400 + 3600 + 61 = 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, but only the
        // day and the hour appear. 125 seconds is 2 minutes and 5 seconds. This test sets no
        // language qualifier.
        assertEquals("1d 1h", timeUnits.formatTime(day + 3600 + 61))
        assertEquals("2m 5s", timeUnits.formatTime(125))
    }
}
