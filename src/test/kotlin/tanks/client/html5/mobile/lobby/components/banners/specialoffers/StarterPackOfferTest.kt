package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The starter pack's offer against the stand-in game server: the start data's special offer as a
 * beginner's starter pack shows its banner on Home, with its header, price and the pack's crystals
 * and supplies.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package is none of the program's, whose code an instrumented package would run
// on Robolectric's clock.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.banners.specialoffers.starter"])
class StarterPackOfferTest : ProgramTest(mapOf("offer.banner" to "BEGINNER_STARTER_PACK")) {

    /** buyer's offer at 4.99 EUR, half its 9.98 EUR, 48 hours left, as the starter pack of 1500 crystals and 10 of each supply: all show on Home. */
    @Test
    fun theStarterPacksBannerShowsOnHome() {
        program.logIn("buyer")
        program.host.awaitTexts(program.host.activity.getString(R.string.starter_pack_fragment_header), "4.99 EUR", "9.98 EUR", "1500", "X10", "1d 23h")
    }
}
