/*
 * Caches one GLTexture per key and counts how many holders use it. get creates the entry on the
 * first request for a key and increments the count, and release decrements it. The flags passed to
 * get only matter on that first request; later calls return the existing resource unchanged.
 */
package tanks.material.paint

import alternativa.utils.resources.textures.GLTexture

internal abstract class ResourcesRegistry<K> {

    private val keyToResource = HashMap<K, TextureResourceEntry>()

    fun get(texture: K, canBeRecycled: Boolean = true, smooth: Boolean = true, repeat: Boolean = false, transparent: Boolean = false): GLTexture {
        var entry = keyToResource.get(texture)
        if (entry == null) {
            entry = createEntry(texture, canBeRecycled, smooth, repeat, transparent)
            keyToResource.put(texture, entry)
        }
        entry.refCount++
        return entry.resource
    }

    /**
     * A key not in the map is ignored. Releasing more times than get was called throws an Error.
     */
    fun release(texture: K) {
        val entry = keyToResource.get(texture)
        if (entry != null) {
            entry.refCount--
            if (entry.refCount == 0) {

            } else if (entry.refCount < 0) {
                throw Error("Texture references count < 0")
            }
        }
    }

    fun clear() {
        keyToResource.clear()
    }

    protected abstract fun createEntry(key: K, canBeRecycled: Boolean, smooth: Boolean = true, repeat: Boolean = false, transparent: Boolean = false): TextureResourceEntry

    protected class TextureResourceEntry(
            val resource: GLTexture,
            var refCount: Int = 0
    )
}
