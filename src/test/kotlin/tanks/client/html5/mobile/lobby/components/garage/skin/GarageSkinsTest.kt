package tanks.client.html5.mobile.lobby.components.garage.skin

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import com.obraro.mobile.mountSkin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.android.ui.components.CornerButton

/**
 * The Light hull's skins (start data): the owned XT skin is in its skins panel, the Lava skin,
 * listed beside the hulls, is bought for 200 of the user's 1 000 crystals and then mounted from
 * the hull's skins panel; the tank preview's hull and then the tank's in a battle take the skin's 3D
 * model.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.skin"])
class GarageSkinsTest : ProgramTest() {

    @Test
    fun aSkinIsBoughtAndMountedAndOnTheTank() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        host.clickWhenShown("the hulls shortcut") { it.id == R.id.hullsButton }
        host.awaitTexts("Light Lava skin")
        host.clickText("Light Lava skin")
        host.clickWhenShown("the skin's buy button") { it.id == R.id.purchase_button }
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(activity.getString(R.string.yes)) }
        host.awaitTexts("800", timeoutMillis = TIMEOUT_MILLIS)
        // The bought item's one-time upgrade offer, closed and its warning confirmed.
        host.clickWhenShown("the offer's close button") { it.id == R.id.dialog_close_button }
        host.clickWhenShown("the warning's close button") { it.id == R.id.close_button }

        host.clickText("Light hull")
        // The standard look, then the owned skins: XT and the bought Lava.
        host.mountSkin(R.id.garage_item_skin_1, 2, "Light Lava skin")
        assertTrue("the Lava skin is not mounted", host.runUntil(TIMEOUT_MILLIS) {
            (host.shownView(R.id.skin_name) as TextView?)?.text == "Light Lava skin" &&
                    (host.shownView(R.id.skin_mount_button) as CornerButton?)?.text == activity.getString(R.string.mounted)
        })
        // The preview's tank takes the skin's model (the start data's lava-orange placeholder), not the Light hull's (Hornet).
        assertTrue("the preview's hull is not the skin's", host.runUntil(TIMEOUT_MILLIS) {
            program.store.state.garagePreview.armorResource3DS?.id == LAVA_MODEL
        })
        // So does the tank in a battle queued for from Home.
        host.click(R.id.mm_home)
        program.queue()
        assertEquals(LAVA_MODEL, program.localHullModel())
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
        const val LAVA_MODEL = 1000000141L
    }
}
