/*
 * Draws a string on the HUD using a font atlas from FontTexturesRegistry. The material entry's
 * render callback skips empty text and fetches or builds the atlas for the current paint. It
 * converts the element's position and size to clip space and then calls draw with the text, color,
 * alpha and atlas.
 */
package alternativa.engine3d.objects.text

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

class TextElement(
    private val fontTextures: FontTexturesRegistry,
    var text: String = "",
    var color: Int = 0xFFFFFF,
    private var textPaint: TextPaint = defaultPaint,
) : HudElement<TextMaterial>() {


    /**
     * A different paint is a different cache key, so the next render may build a new atlas.
     */
    fun setTextPaint(textPaint: TextPaint) {
        this.textPaint = textPaint
    }

    override fun createMaterialEntry(): HudMaterialEntry<TextMaterial> {
        val material = TextMaterial()
        return HudMaterialEntry(
            this,
            material
        ) { renderer ->
            if (this@TextElement.text.isNotEmpty()) {
                val viewportWidth = renderer.viewportWidth
                val viewportHeight = renderer.viewportHeight

                val fontTexture = this@TextElement.fontTextures.getFontTexture(this@TextElement.textPaint)
                // Normalized x and y lie in 0..1 and are scaled by 2; pixel values are scaled by 2
                // / viewport. For example, x = 200 on an 800-wide viewport gives 200 * 0.0025 - 1
                // = -0.5.
                var widthScale = if (this@TextElement.useNormalizedCoordinates) 2f else 2f / viewportWidth
                var heightScale = if (this@TextElement.useNormalizedCoordinates) 2f else 2f / viewportHeight

                // The y axis is flipped because it grows downward on screen but upward in clip
                // space, so y = 0 maps to 1.
                this.draw(
                    renderer,
                    this@TextElement.x * widthScale - 1,
                    1 - this@TextElement.y * heightScale,
                    widthScale * this@TextElement.width,
                    heightScale * this@TextElement.height,
                    this@TextElement.text,
                    this@TextElement.color,
                    this@TextElement.alpha,
                    fontTexture
                )
            }
        }
    }

    /**
     * A single shared instance, so all elements using the default paint share one cached atlas.
     */
    private companion object {
        val defaultPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 40f
            color = Color.WHITE
            style = Paint.Style.FILL
            typeface = Typeface.SANS_SERIF
            setShadowLayer(1f, 0f, 0f, Color.BLACK)
        }
    }

}
