/*
 * Tests when DropGoldButton can be activated: it needs a positive amount, an active local tank and
 * no running cooldown. The first test also checks the label taken from the text attribute and the
 * count indicator, whose alpha drops to 0.1 at zero. The second test runs the main looper past a
 * 5000 ms cooldown.
 */
package tanks.client.html5.mobile.hud.menu

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import projects.tanks.battlefield.hud.R

@RunWith(RobolectricTestRunner::class)
class DropGoldButtonTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aDropNeedsABoxAnActiveTankAndNoCooldown() {
        // The text attribute points at a string resource, which the button shows resolved in
        // button_text.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.text, "@string/hud_drop_gold_button").build()
        val button = DropGoldButton(context, attrs)
        val count = button.findViewById<TextView>(R.id.count_indicator)
        assertEquals(context.getString(R.string.hud_drop_gold_button), button.findViewById<TextView>(R.id.button_text).text)

        button.amount = 2
        // Two boxes are not enough while the local tank is inactive.
        assertFalse(button.canBeActivated())
        button.localTankIsActive = true
        assertTrue(button.canBeActivated())
        assertEquals("2", count.text)
        // With boxes left the count shows at full alpha.
        assertEquals(1f, count.alpha)

        button.amount = 0
        assertFalse(button.canBeActivated())
        assertEquals(0.1f, count.alpha)
    }

    @Test
    fun theCooldownBlocksDropsUntilItRunsOut() {
        val button = DropGoldButton(context)
        button.amount = 1
        button.localTankIsActive = true
        val progress = button.findViewById<ProgressBar>(R.id.progress)
        assertEquals(View.GONE, progress.visibility)

        // Starting the cooldown shows the progress bar and blocks activation even with a box and
        // an active tank.
        button.startCooldownEffect(5000)
        assertEquals(View.VISIBLE, progress.visibility)
        assertFalse(button.canBeActivated())

        // Idling 5500 ms moves the main looper past the 5000 ms cooldown, so activation is allowed
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        assertTrue(button.canBeActivated())
    }
}
