package tanks.client.lobby.redux.metrics

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The analytics the program sends as it is used, as their SDKs' stand-ins receive them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.lobby.redux.metrics.analytics"])
class AnalyticsTest : ProgramTest() {

    /** A player's login by password reaches the analytics as a "login" event. */
    @Test
    fun aLoginIsSentToTheAnalytics() {
        program.logIn()

        assertTrue(YandexMetrica.reportedEvents().toString(), "login" in YandexMetrica.reportedEvents())
    }
}
