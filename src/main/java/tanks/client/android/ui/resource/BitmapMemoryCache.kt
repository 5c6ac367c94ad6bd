/*
 * Keeps decoded bitmaps in memory keyed by integer, evicting least recently used entries once
 * their summed byte counts exceed 16 MiB.
 */
package tanks.client.android.ui.resource

import android.graphics.Bitmap
import android.util.LruCache

class BitmapMemoryCache : LruCache<Int, Bitmap>(16 * 1024 * 1024) {
    override fun sizeOf(key: Int, bitmap: Bitmap?): Int = bitmap?.byteCount ?: 0

    fun getOrCreate(key: Int, create: () -> Bitmap): Bitmap {
        var bmp: Bitmap? = get(key)
        if (bmp == null) {
            bmp = create()
            put(key, bmp)
        }
        return bmp
    }
}
