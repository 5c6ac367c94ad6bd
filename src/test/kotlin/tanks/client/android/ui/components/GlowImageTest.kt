/*
 * Draws a GlowImage into a fresh bitmap through its own draw method and reads single pixels. One
 * test checks that a replaced bitmap shows instead of the first, the other that a changed glow
 * colour shows beside the image. Native graphics mode makes Robolectric paint real pixels, so the
 * colours can be read back.
 */
package tanks.client.android.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

import tanks.client.ui.components.R

/** A glow image drawn into a bitmap, before and after its image or glow colour changes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlowImageTest {

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * An 8 by 8 bitmap of one solid colour, so any pixel shows which image was drawn.
     */
    private fun filled(color: Int) = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Renders the view at its laid-out size, so the view must be measured and laid out before this
     * is called.
     */
    private fun drawn(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun aNewBitmapIsDrawnInPlaceOfTheFirst() {
        val glow = GlowImage(RuntimeEnvironment.getApplication())
        glow.setImageBitmap(filled(Color.RED))
        glow.measure(exactly(8), exactly(8))
        glow.layout(0, 0, 8, 8)
        // The centre pixel (4, 4) shows the red image.
        assertEquals(Color.RED, drawn(glow).getPixel(4, 4))

        glow.setImageBitmap(filled(Color.BLUE))

        // The same pixel turns blue, so the new bitmap is drawn and not the first one.
        assertEquals(Color.BLUE, drawn(glow).getPixel(4, 4))
    }

    @Test
    fun aNewGlowColorIsDrawnAroundTheImage() {
        // Border and blur radius of 4 leave room around the image for the glow.
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.border, "4")
                .addAttribute(R.attr.blurRadius, "4")
                .build()
        val glow = GlowImage(RuntimeEnvironment.getApplication(), attrs)
        glow.setImageBitmap(filled(Color.BLACK))
        glow.measure(exactly(16), exactly(16))
        glow.layout(0, 0, 16, 16)
        // Pixel (2, 8) lies in the left border; with the default glow colour it carries some
        // green.
        assertTrue(Color.green(drawn(glow).getPixel(2, 8)) > 0)

        glow.blurColor = Color.RED

        // After blurColor changes, the same pixel must carry red and no green, so the glow is
        // drawn again in the new colour.
        val edge = drawn(glow).getPixel(2, 8)
        assertTrue(Color.red(edge) > 0)
        assertEquals(0, Color.green(edge))
    }
}
