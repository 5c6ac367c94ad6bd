package tanks.client.html5.mobile.lobby.components.announcement

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The announcements against the stand-in game server: Home's previews show the icons the stand-in
 * serves; the one tapped opens its dialog, whose button leads where the announcement says.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.announcement.screen"])
class AnnouncementTest : ProgramTest() {

    @Test
    fun anAnnouncementTappedOnHomeLeadsWhereItSays() {
        program.logIn()
        val host = program.host
        // The first preview's icon, once the stand-in's picture is in it.
        val icon = { (host.shownView(R.id.announcement_list) as? ViewGroup)?.getChildAt(0)?.findViewById<ImageView>(R.id.icon) }
        assertTrue("no announcement icon", host.runUntil(30_000) { icon()?.let { it.isShown && it.drawable is BitmapDrawable } == true })
        host.click(icon()!!)
        assertTrue("no announcement dialog", host.runUntil(30_000) { host.shownView(R.id.action_button) != null })
        val title = (host.shownView(R.id.title) as TextView).text.toString()
        val place = PLACES[title] ?: error("\"$title\" is no announcement of the start data")

        host.click(R.id.action_button)
        assertTrue("\"$title\" does not lead to $place: ${host.screenName()}", host.runUntil(30_000) { place in host.screenName().orEmpty() })
    }

    private companion object {
        /** The start data's announcements by title, and the screen each one's button opens. */
        val PLACES = mapOf(
                "Loot boxes" to "ShopFragment",
                "Team battles" to "BattleFragment",
                "Special mission" to "QuestsFragment",
                "New paints" to "GarageFragment")
    }
}
