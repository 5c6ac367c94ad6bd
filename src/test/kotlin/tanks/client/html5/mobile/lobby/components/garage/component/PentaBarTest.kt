/*
 * Builds a PentaBar on a plain ImageView, sets level 3 on bar 2 and draws it, then reads segment
 * colours out of the resulting LayerDrawable to check which segments are lit.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PentaBarTest {

    /** Colour of segment [level] (1..4) of bar [bar] (1..5); the drawable lists bars in order, levels bottom-up. */
    private fun LayerDrawable.segment(bar: Int, level: Int) =
        (getDrawable((bar - 1) * 4 + level - 1) as GradientDrawable).color!!.defaultColor

    @Test
    fun aBarLightsItsSegmentsUpToTheLevel() {
        val image = ImageView(RuntimeEnvironment.getApplication())
        PentaBar(image).setLevel(2, 3).draw()
        val bars = image.drawable as LayerDrawable

        // Bar 1's bottom segment serves as the unlit colour; for example, bar 2 level 3 is layer
        // (2-1)*4+3-1 = 6, lit, while level 4 at layer 7 and bar 3 must match it.
        val unlit = bars.segment(1, 1)
        assertNotEquals(unlit, bars.segment(2, 1))
        assertEquals(bars.segment(2, 1), bars.segment(2, 3))
        assertEquals(unlit, bars.segment(2, 4))
        assertEquals(unlit, bars.segment(3, 1))
    }
}
