/*
 * Supplies raw bytes for a named file or texture, and either lookup may return null.
 */
package alternativa.proplib

interface PropLibData {
    fun getFile(fileName: String): ByteArray?
    fun getTextureData(fileName: String): ByteArray?
}
