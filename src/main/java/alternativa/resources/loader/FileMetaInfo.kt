/*
 * Size and optional MD5 of a resource file; EMPTY has zero size and no checksum.
 */
package alternativa.resources.loader

class FileMetaInfo(
    val size: Int,
    val md5: ByteArray?
) {
    companion object {
        val EMPTY = FileMetaInfo(0, null)
    }
}
