/*
 * Inflates the chassis control layout under the theme of each HUD size: small, medium and large.
 * The stick background width must grow from one size to the next. Each theme must also define the
 * joystick knob radius as a positive plain integer.
 */
package tanks.client.html5.mobile.hud

import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import projects.tanks.battlefield.hud.R
import tanks.client.html5.mobile.hud.utils.toStyle
import tanks.client.lobby.redux.settings.HUDSize

@RunWith(RobolectricTestRunner::class)
class HudResourcesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eachLargerHudSizeGivesTheBattleLayoutLargerControls() {
        // The map gives the stick background's layout width for each size, in that order.
        val stickSizes = listOf(HUDSize.SMALL, HUDSize.MEDIUM, HUDSize.LARGE).map { size ->
            val themed = ContextThemeWrapper(context, size.toStyle())
            val root = LayoutInflater.from(themed).inflate(R.layout.fragment_chassis_control, FrameLayout(themed), false)
            // ChassisControlFragment reads the knob attribute unresolved and takes its data as dp.
            val knob = TypedValue()
            // resolveAttribute with false does not follow references, so the theme must hold the
            // number itself.
            assertTrue(themed.theme.resolveAttribute(R.attr.chassis_control_joystick_knob_radius, knob, false))
            assertEquals(TypedValue.TYPE_INT_DEC, knob.type)
            assertTrue(knob.data > 0)
            root.findViewById<android.view.View>(R.id.chassis_stick_background).layoutParams.width
        }
        // The widths go into the failure message, so a wrong order shows all three.
        assertTrue("$stickSizes", stickSizes[0] < stickSizes[1] && stickSizes[1] < stickSizes[2])
    }
}
