/*
 * Gives DebugLogView a spawn log of three entries. It must show each entry on its own line, joined
 * by newlines with none at the end. A click then hides the view.
 */
package tanks.client.html5.mobile.hud

import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugLogViewTest {

    @Test
    fun listsTheSpawnLogOneEntryALineAndATapClosesIt() {
        val view = DebugLogView(RuntimeEnvironment.getApplication())
        view.setSpawnLog(listOf("spawn 1", "killed", "spawn 2"))
        assertEquals("spawn 1\nkilled\nspawn 2", view.text.toString())

        view.performClick()
        assertEquals(View.GONE, view.visibility)
    }
}
