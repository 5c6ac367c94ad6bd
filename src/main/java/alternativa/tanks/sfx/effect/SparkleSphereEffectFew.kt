/*
 * Builds a sparkle sphere effect with fixed constructor values and gives every sparkle one color
 * transform, built once from a packed RGB constant.
 */
package alternativa.tanks.sfx.effect

import alternativa.geom.ColorTransform
import alternativa.tanks.sfx.SparkleSphereEffect
import alternativa.tanks.utils.objectpool.Pool

class SparkleSphereEffectFew(pool: Pool) : SparkleSphereEffect(pool, 1, 300f, 0.1f, 0.0f, 0.5f) {

    init {
        val length = sparkles.size
        for (i in 0..length - 1) {
            sparkles[i].colorTransform = colorTransform
        }
    }

    companion object {

        private val color = 0xFFFF4C
        /**
         * Each channel is shifted out of the packed value, masked to one byte and divided by 255
         * to get a 0..1 multiplier.
         */
        private val colorTransform = ColorTransform(((color shr 16) and 0xFF) / 255f, ((color shr 8) and 0xFF) / 255f, (color and 0xFF) / 255f)
    }
}
