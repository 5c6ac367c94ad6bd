/*
 * Holds a loaded file's bytes together with the path it came from.
 */
package alternativa.resources.loader

import com.carrotsearch.hppc.ByteArrayList

class FileData(
    val data: ByteArrayList,
    var path: String = ""
) {
    companion object {
        const val ASSET_PREFIX = "asset:"
    }
}
