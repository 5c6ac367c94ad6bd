/*
 * Builds a BitmapTextureResource from a bitmap-supplying function, so the shared registry makes
 * one texture per distinct provider object.
 */
package tanks.material.paint

import alternativa.utils.resources.textures.BitmapTextureResource

import android.graphics.Bitmap

internal class BitmapRegistry : ResourcesRegistry<() -> Bitmap>() {

    override fun createEntry(key: () -> Bitmap, canBeRecycled: Boolean, smooth: Boolean, repeat: Boolean, transparent: Boolean): ResourcesRegistry.TextureResourceEntry {
        val resource = BitmapTextureResource(key, repeat, smooth, true, transparent)
        return TextureResourceEntry(resource)
    }
}
