package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.widget.ImageView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The medium time pack's offer against the stand-in game server: the start data's special offer as
 * a medium time pack shows on Home with the pack's crystals and supplies and its paint's preview.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package is none of the program's, whose code an instrumented package would run
// on Robolectric's clock.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.banners.specialoffers.medium"])
class MediumPackOfferTest : ProgramTest(mapOf("offer.banner" to "MEDIUM_TIME_PACK")) {

    /** buyer's offer as the medium time pack of 1500 crystals and 10 of each supply: they and the paint's (placeholder) picture show on Home. */
    @Test
    fun theMediumPacksBannerShowsItsContents() {
        program.logIn("buyer")
        val host = program.host
        host.awaitTexts(host.activity.getString(R.string.medium_pack_title), "4.99 EUR", "1500", "X10")
        assertTrue("no paint preview", host.runUntil(10_000) { (host.shownView(R.id.special_offer_paint_preview) as? ImageView)?.drawable != null })
    }
}
