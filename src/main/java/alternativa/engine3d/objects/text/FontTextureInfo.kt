/*
 * Holds an atlas texture, per-character rectangles and character spacing.
 */
package alternativa.engine3d.objects.text

import alternativa.utils.resources.textures.GLTexture

import android.graphics.RectF

data class FontTextureInfo(val texture: GLTexture, val boundsMap: Map<Char, RectF>,val spacing: Float)
