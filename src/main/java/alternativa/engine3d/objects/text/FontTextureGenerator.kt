/*
 * Renders a fixed character set into one 512×512 ARGB bitmap as a grid of equal cells and records
 * where each character lies. Cell size is the largest glyph bounds plus 10 pixels. Characters fill
 * rows left to right and wrap when the next cell would reach the right edge. The bitmap goes to
 * the TextureResourcesRegistry, and the result bundles the texture, the per-character map and a
 * spacing of one third of the width of 'I'.
 */
package alternativa.engine3d.objects.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint

import java.util.HashMap

import tanks.material.paint.TextureResourcesRegistry

import kotlin.math.max

object FontTextureGenerator {

    /**
     * Digits, upper case, four symbols including space, then lower case; only these characters get
     * an entry in boundsMap.
     */
    private val alphabet = buildString {
        for (a in '0'..'9') append(a)
        for (a in 'A'..'Z') append(a)
        append('%')
        append('°')
        append('.')
        append(' ')
        for (a in 'a'..'z') append(a)
    }

    fun createTextTexture(
        textureResourcesRegistry: TextureResourcesRegistry,
        paint: TextPaint
    ): FontTextureInfo {
        val boundsMap = HashMap<Char, RectF>()
        val iBounds = Rect()
        // The bounds of 'I' act as a minimum glyph size, so narrow glyphs and the space still get
        // a non-empty box.
        paint.getTextBounds("I", 0, 1, iBounds)
        val bounds = Rect()
        val size = 512
        lateinit var bitmap: Bitmap
        lateinit var canvas: Canvas
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)

        var maxW = 0f
        var maxH = 0f
        for (i in alphabet.indices) {
            val char = alphabet[i]
            paint.getTextBounds(char.toString(), 0, 1, bounds)
            maxW = max(maxW, bounds.width().toFloat())
            maxH = max(maxH, bounds.height().toFloat())
        }

        val additionalSpacing = 10f
        maxW += additionalSpacing
        maxH += additionalSpacing

        var cur_x = 0.0f
        var cur_y = 0.0f

        for (i in alphabet.indices) {
            val char = alphabet[i]
            paint.getTextBounds(char.toString(), 0, 1, bounds)
            val measureBounds = max(iBounds.width(), bounds.width()).toFloat()
            val measureHeight = max(iBounds.height(), bounds.height()).toFloat()
            // Centres the glyph vertically: with maxH 60 and a height of 40, down is 10 and the
            // baseline sits at cur_y + 50.
            val down = (maxH - measureHeight) / 2
            canvas.drawText(
                char.toString(),
                cur_x + (maxW - measureBounds) / 2,
                cur_y + maxH - down,
                paint
            )
            // Left and top are divided by size to give 0..1 texture coordinates, while width and
            // height stay in pixels plus one.
            val txtBounds = RectF(
                (cur_x + (maxW - measureBounds) / 2 + bounds.left) / size,
                (cur_y + down) / size,
                measureBounds + 1,
                measureHeight + 1
            )
            boundsMap[char] = txtBounds
            cur_x += maxW
            if (cur_x + maxW >= size) {
                cur_x = 0.0f
                cur_y += maxH
            }
        }

        // The bitmap is passed as a lambda that returns it.
        val texture = textureResourcesRegistry.get({ bitmap }, false)
        return FontTextureInfo(texture, boundsMap, iBounds.width() / 3f)
    }

}
