/*
 * Resizes bitmaps so both sides are powers of two no larger than 2048. Oversized images are scaled
 * down by their longer side, smaller ones are stretched up, and a bitmap that already fits is
 * returned unchanged.
 */
package alternativa.utils

import android.graphics.Bitmap
import kotlin.math.max

object TextureCorrector {

    fun adjustTexture(texture: Bitmap, maxSize: Int = 2048): Bitmap {
        val ms = minOf(maxSize, 2048)
        return if (texture.width > ms || texture.height > ms) {
            scaleDown(texture, ms)
        } else {
            val newW = getNextPowerOfTwo(texture.width)
            val newH = getNextPowerOfTwo(texture.height)
            if (newW != texture.width || newH != texture.height)
                createCorrectTexture(texture, newW, newH)
            else
                texture
        }
    }

    private fun scaleDown(texture: Bitmap, maxSize: Int): Bitmap {
        // For example, 3000x1000 at limit 2048 gives a ratio of about 0.683, so 2048x682, which
        // then rounds up to 2048x1024.
        val ratio = maxSize.toDouble() / max(texture.width, texture.height).toDouble()
        val width = minOf(maxSize, (texture.width * ratio).toInt())
        val height = minOf(maxSize, (texture.height * ratio).toInt())
        return Bitmap.createScaledBitmap(texture, getNextPowerOfTwo(width), getNextPowerOfTwo(height), false)
    }

    private fun createCorrectTexture(texture: Bitmap, width: Int, height: Int): Bitmap {
        val newTexture = Bitmap.createScaledBitmap(texture, width, height, false)
        // Copies the alpha flag from the source onto the scaled copy.
        newTexture.setHasAlpha(texture.hasAlpha())
        return newTexture
    }



    /**
     * Values above 2048 throw NoSuchElementException, and zero or less gives 1.
     */
    fun getNextPowerOfTwo(value: Int): Int = powersOfTwo.first { it >= value }

}
