/*
 * Caches one generated font atlas per TextPaint, creating it on the first request through
 * FontTextureGenerator with a single shared TextureResourcesRegistry. Paints are HashMap keys, so
 * reusing one paint instance reuses its atlas.
 */
package alternativa.engine3d.objects.text

import alternativa.engine3d.R

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import androidx.core.content.res.ResourcesCompat

import java.util.HashMap

import tanks.material.paint.TextureResourcesRegistry

class FontTexturesRegistry(private val context: Context) {
    private val textureResourcesRegistry: TextureResourcesRegistry = TextureResourcesRegistry()
    private val registry: HashMap<TextPaint, FontTextureInfo> = HashMap()

    fun getFontTexture(paint: TextPaint): FontTextureInfo {
        return registry.getOrPut(paint) {
            FontTextureGenerator.createTextTexture(textureResourcesRegistry, paint)
        }
    }

    private fun createOpenSansBoldPaint(): TextPaint {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 40f
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.setShadowLayer(1f, 0f, 0f, Color.BLACK)
        paint.typeface = loadFont()
        return paint
    }

    /**
     * Falls back to the default typeface if the resource is missing or loading throws.
     */
    private fun loadFont(): Typeface {
        return try {
            ResourcesCompat.getFont(context, R.font.opensans_bold) ?: Typeface.DEFAULT
        } catch (e: Throwable) {
            Typeface.DEFAULT
        }
    }

    /**
     * Built on first access, so the font loads lazily and the same instance keeps hitting the
     * cache.
     */
    val openSansBoldPaint: TextPaint by lazy {
        createOpenSansBoldPaint()
    }

}
