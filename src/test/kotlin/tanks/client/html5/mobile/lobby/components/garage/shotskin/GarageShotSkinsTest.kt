/*
 * Logs in with start data that adds an owned shot skin (its id, 100703, is in the "owned" list),
 * opens the garage through Home's turrets shortcut, selects the Flame turret and mounts the skin
 * from its second skin panel. It then polls the shown panel until that panel names the skin and
 * its mount button reads Mounted.
 */
package tanks.client.html5.mobile.lobby.components.garage.shotskin

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import com.obraro.mobile.mountSkin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.android.ui.components.CornerButton

/** The Flame turret's shot skin, owned, is mounted from the turret's shot skins panel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.shotskin"])
class GarageShotSkinsTest : ProgramTest(
        // The start data with a shot skin of the Flame turret that the user owns.
        mapOf("item.100703" to "SKIN,Flame Plasma shots,0,1,RARE",
                "shotSkin.100703" to "100101",
                "owned" to "100001,100101,100201,100301:5,100302:10,100402,100501,100701,100703")) {

    @Test
    fun aShotSkinIsMounted() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        // The list has to have loaded before clickText can find the turret's row.
        host.awaitTexts("Flame turret")
        host.clickText("Flame turret")
        host.mountSkin(R.id.garage_item_skin_2, 1, "Flame Plasma shots")
        // The casts are nullable, so while the panel is not yet shown the check is false and
        // polling goes on rather than throwing. Both conditions must hold together within the 10 s
        // timeout.
        assertTrue("the shot skin is not mounted", host.runUntil(TIMEOUT_MILLIS) {
            (host.shownView(R.id.skin_name) as TextView?)?.text == "Flame Plasma shots" &&
                    (host.shownView(R.id.skin_mount_button) as CornerButton?)?.text == host.activity.getString(R.string.mounted)
        })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
