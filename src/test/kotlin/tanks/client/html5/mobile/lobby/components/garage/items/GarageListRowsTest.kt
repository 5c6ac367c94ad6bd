package tanks.client.html5.mobile.lobby.components.garage.items

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The garage's item list at 780x360 dp, from Home's turrets shortcut: the rows are low enough
 * for the start data's three turrets to show at once, each name with a size on screen; the selected
 * turret's Info shows its description.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.items.rows"])
class GarageListRowsTest : ProgramTest() {

    @Test
    fun theTurretsRowsShowAtOnce() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        host.awaitTexts("Flame turret", "Cannon turret Mk1", "Rail turret")
        val list = host.shownView(R.id.items_container) as RecyclerView
        val density = host.activity.resources.displayMetrics.density
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertTrue("rows ${rows.map { it.height / density }} dp high", rows.size == 3 && rows.all { it.height in 1..(MAX_ROW_DP * density).toInt() && it.bottom <= list.height })
        val titles = rows.map { it.findViewById<View>(R.id.item_title) }
        assertTrue("a name without a size", titles.all { it.width > 0 && it.height > 0 })

        // The mounted turret's Info, below the pane's fold (the pane scrolled up by a swipe), shows
        // its description, the start data's.
        val info = host.shownView(R.id.info_button)!!
        val x = IntArray(2).also { info.getLocationInWindow(it) }[0] + info.width / 2f
        host.touch(MotionEvent.ACTION_DOWN, x, 600f)
        for (y in 580 downTo 200 step 20) host.touch(MotionEvent.ACTION_MOVE, x, y.toFloat())
        // Held still before the finger lifts: the pane stops where it is, with no fling.
        host.runUntil(300) { false }
        host.touch(MotionEvent.ACTION_MOVE, x, 200f)
        host.touch(MotionEvent.ACTION_UP, x, 200f)
        host.click(info)
        host.awaitTexts("A short-range turret that sets its targets alight")
    }

    private companion object {
        /** A row of a name on two lines (as the title allows: "Cannon turret Mk1", the turret with upgrades and alterations). */
        const val MAX_ROW_DP = 90
    }
}
