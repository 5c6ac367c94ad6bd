/*
 * Decodes bitmaps from raw resources and assets through the Context that ServiceDelegate supplies,
 * and hands out one reusable provider function per resource id or asset path. The first request
 * for a key decodes the bitmap at once and stores a provider in a map, and later requests get that
 * same provider back. Each provider holds its bitmap only through a weak reference and decodes it
 * again after it has been collected. A provider therefore returns the same Bitmap object only
 * while something else still holds that bitmap strongly.
 */
package tanks.client.android.ui.resource

import alternativa.ServiceDelegate
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * Convenience class responsible for accessing bitmaps embedded as raw resources and assets.
 */
object EmbeddedResources {

    /**
     * Keyed by resource id, holding at most one provider per id, which is never removed once it
     * has been added.
     */
    private val resourceBitmapProviders: MutableMap<Int, () -> Bitmap> = LinkedHashMap()
    private val assetBitmapProviders: MutableMap<String, () -> Bitmap> = LinkedHashMap()

    private val context: Context by ServiceDelegate(Context::class, null)

    fun getBitmapProvider(resourceId: Int): () -> Bitmap {
        // getOrPut stores the provider only after create returns, so the first call for an id pays
        // for a full decode, and a decode that throws leaves nothing cached.
        return resourceBitmapProviders.getOrPut(resourceId) { ResourceBitmapProvider.create(resourceId) }
    }

    fun getBitmapProvider(assetFilePath: String): () -> Bitmap {
        return assetBitmapProviders.getOrPut(assetFilePath) { AssetBitmapProvider.create(assetFilePath) }
    }

    /**
     * The constructor takes a bitmap that has already been decoded, so the weak reference starts
     * out filled and the first invoke needs no second decode.
     */
    private class ResourceBitmapProvider(private val resourceId: Int, bitmap: Bitmap) : WeakRefBitmapProvider(bitmap) {
        override fun getBitmap(): Bitmap = resourceToBitmap(resourceId)

        companion object {
            fun create(resourceId: Int) = ResourceBitmapProvider(resourceId, resourceToBitmap(resourceId))
        }
    }

    private class AssetBitmapProvider(private val assetFilePath: String, bitmap: Bitmap) : WeakRefBitmapProvider(bitmap) {
        override fun getBitmap(): Bitmap = getAssetBitmap(assetFilePath)

        companion object {
            fun create(assetFilePath: String) = AssetBitmapProvider(assetFilePath, getAssetBitmap(assetFilePath))
        }
    }

    // Holds the bitmap weakly and reloads it once it has been collected
    private abstract class WeakRefBitmapProvider(bitmap: Bitmap) : () -> Bitmap {
        private var ref: WeakReference<Bitmap> = WeakReference(bitmap)
        /**
         * Reading ref once into a local keeps a strong hold, so the bitmap cannot be collected
         * between the null check and the return.
         */
        override fun invoke(): Bitmap {
            var bitmap: Bitmap? = ref.get()
            if (bitmap == null) {
                bitmap = getBitmap()
                // The reference is replaced with a new one rather than updated, since a
                // WeakReference cannot be refilled once it has been cleared.
                ref = WeakReference(bitmap)
            }
            return bitmap
        }

        protected abstract fun getBitmap(): Bitmap
    }

    fun resourceToBitmap(resourceId: Int): Bitmap {
        // use closes the resource stream after decoding, whether decodeStream returns or throws.
        return context.resources.openRawResource(resourceId).use { BitmapFactory.decodeStream(it) }
    }

    fun getAssetBitmap(assetFilePath: String): Bitmap {
        return context.assets.open(assetFilePath).use { BitmapFactory.decodeStream(it) }
    }
}
