package tanks.client.html5.mobile.lobby.components.shop.kit

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A kit of the shop against the stand-in game server: tapped, it opens its info, whose rows and
 * total are worth the kit's items at their garage prices.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.shop.kit"])
class ShopKitInfoTest : ProgramTest() {

    /** The start data's "Repair kits" hold 5 repair kits at 20 crystals: worth 100. */
    @Test
    fun aKitsInfoIsWorthItsItems() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the shop button") { it.id == R.id.shopButton }
        host.awaitTexts("Supplies")
        host.clickText("Supplies")
        host.awaitTexts("Repair kits")

        host.clickText("Repair kits")
        host.awaitTexts("Repair kit x5")
        assertEquals("100", (host.shownView(R.id.shop_item_kit_info_item_kit_amount) as TextView).text.toString())
        assertEquals("100", (host.shownView(R.id.shop_item_kit_info_total_price) as TextView).text.toString())
    }
}
