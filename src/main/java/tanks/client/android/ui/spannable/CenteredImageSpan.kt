/*
 * Draws a drawable inside text, scaled so its height equals the height of the "0" glyph in the
 * current paint times zoom, with the width keeping the drawable's aspect ratio. getSize and
 * resizeDrawable use the same two calculations, so the width reserved in layout matches the width
 * drawn. draw resizes the drawable's bounds on every call, then shifts the canvas so the image
 * sits midway between the line's top and bottom.
 */
package tanks.client.android.ui.spannable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class CenteredImageSpan(private val image: Drawable, private val zoom: Float = 1f) :
    DynamicDrawableSpan(ALIGN_BASELINE) {
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val newHeight = calculateNewImageHeight(paint)
        val newWidth = calculateNewImageWidth(image, newHeight)
        // letterSpacing is in ems and is cut to Int before doubling, so fractional values such as
        // 0.05 add nothing.
        return newWidth.toInt() + paint.letterSpacing.toInt() * 2
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float, top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        resizeDrawable(image, paint)

        // save and restore keep the translation from affecting whatever the text layout draws
        // next.
        canvas.save()
        val heightOfText = bottom - top
        val imageHeight = image.bounds.height()
        // Example: top 0, bottom 40 and image height 20 give an offset of 10, leaving equal space
        // above and below.
        val yOffset = (heightOfText - imageHeight) / 2f

        canvas.translate(x, top + yOffset)

        image.draw(canvas)

        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        return image
    }

    private fun resizeDrawable(image: Drawable, paint: Paint) {
        val bounds = image.bounds
        val newHeight = calculateNewImageHeight(paint)
        val newWidth = calculateNewImageWidth(image, newHeight)
        image.setBounds(
            bounds.left,
            bounds.top,
            bounds.left + newWidth.toInt(),
            bounds.top + newHeight.toInt()
        )
    }

    private fun calculateNewImageHeight(paint: Paint): Float {
        val font = Rect()
        // Measures the ink bounds of "0"; a glyph 14 px tall with zoom 1.5 gives an image height
        // of 21.
        paint.getTextBounds("0", 0, 1, font)
        return font.height() * zoom
    }

    private fun calculateNewImageWidth(image: Drawable, newHeigth: Float): Float {
        // Example: a 64x32 drawable at newHeigth 16 gives ratio 0.5 and width 32.
        val ratio = newHeigth / image.intrinsicHeight
        return image.intrinsicWidth * ratio
    }
}
