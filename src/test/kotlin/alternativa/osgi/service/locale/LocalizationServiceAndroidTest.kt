/*
 * Checks that the Android localization service reports the device language as a Lang value and
 * resolves string resources in that language. The Robolectric qualifier sets the language for each
 * test.
 */
package alternativa.osgi.service.locale

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LocalizationServiceAndroidTest {

    /**
     * Created for each test instance from the Robolectric application, whose configuration carries
     * that test's qualifier.
     */
    private val service = LocalizationServiceAndroid(RuntimeEnvironment.getApplication())

    @Test
    @Config(qualifiers = "de")
    fun answersInTheLanguageTheDeviceIsSetTo() {
        assertEquals(Lang.DE, service.language)
        assertEquals("de", service.language.id())
        // android.R.string.cancel is a framework string, so the check does not depend on resources
        // of the app.
        assertEquals("Abbrechen", service.getText(android.R.string.cancel))
    }

    @Test
    @Config(qualifiers = "en")
    fun answersInEnglish() {
        assertEquals(Lang.EN, service.language)
        assertEquals("Cancel", service.getText(android.R.string.cancel))
    }

    @Test
    @Config(qualifiers = "uk")
    fun ukrainianIsToldApartFromEnglish() {
        assertEquals(Lang.UK, service.language)
    }

    @Test
    @Config(qualifiers = "fr")
    fun aLanguageTheClientDoesNotKnowCountsAsEnglish() {
        assertEquals(Lang.EN, service.language)
    }
}
