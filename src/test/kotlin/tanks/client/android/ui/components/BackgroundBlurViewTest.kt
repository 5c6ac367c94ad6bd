/*
 * Sets a background image on a blur panel and asks it for a background twice. The first call comes
 * before the panel has a size and leaves no background. The second comes after measure and layout
 * to 240 by 120 and must give a bitmap of exactly that size.
 */
package tanks.client.android.ui.components

import android.graphics.drawable.BitmapDrawable
import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import tanks.client.ui.components.R

@RunWith(RobolectricTestRunner::class)
class BackgroundBlurViewTest {

    /**
     * Builds a measure spec that forces the given size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun theBlurredCutFillsTheMeasuredPanelOnlyOnceItIsMeasured() {
        val panel = BackgroundBlurView(RuntimeEnvironment.getApplication())
        panel.setBackgroundImage(R.drawable.background_image)

        panel.updateBackground()
        // An unmeasured panel has no size to cut the blur to, so no background is set.
        assertNull(panel.background)

        panel.measure(exactly(240), exactly(120))
        panel.layout(0, 0, 240, 120)
        panel.updateBackground()
        val blurred = (panel.background as BitmapDrawable).bitmap
        assertEquals(240, blurred.width)
        assertEquals(120, blurred.height)
    }
}
