/*
 * Loads a prop library from a TARA archive chosen by the device's texture compression type, and
 * parses it with a factory built for that format. load preloads one instance into _library, and
 * the library getter hands that instance out and clears it. If nothing is held, the getter loads
 * another copy synchronously.
 */
package projects.tanks.resources.types

import alternativa.proplib.PropLibrary
import alternativa.proplib.parsers.CompressedTexturePropLibParser
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.types.TextureResourceOptions
import alternativa.tara.Files
import alternativa.tara.TARAParser
import alternativa.utils.TextureCompressionType
import kotlinx.coroutines.runBlocking

class PropLibResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) : Resource(resourceInfo, dataProvider) {

    companion object {
        val TYPE = 8;

        /**
         * Returns a lambda that unpacks the raw archive bytes with TARAParser, then passes the
         * resulting Files, the inner texture suffix and the etc1 flag to
         * CompressedTexturePropLibParser.
         */
        private fun getPropLibFactory(fileSuffix: String, etc1: Boolean = false): (fileStruct: FileData) -> PropLibrary {
            return { fileStruct ->
                CompressedTexturePropLibParser.parse(fileSuffix, Files { handler ->
                    TARAParser.parse(fileStruct.data, handler)
                }, etc1)
            }
        }
    }

    @Volatile
    private var _library: PropLibrary? = null

    // The preloaded library is handed out once; later calls load a fresh copy.
    val library: PropLibrary
        get() {
            // runBlocking blocks the calling thread until loadLibrary finishes; clearing _library
            // right after keeps a single instance from being shared between callers.
            val result = _library ?: runBlocking { loadLibrary() }
            _library = null
            return result
        }

    override suspend fun load() {
        _library = loadLibrary()
        completeLoading()
    }

    private suspend fun loadLibrary(): PropLibrary {
        val compressionType = dataProvider.getMandatoryOptions(TextureResourceOptions::class).compressionType
        // The factory and the archive name both come from the same type: ETC2 selects the parser
        // for '-etc2.ktx' files inside 'library-etc2-ktx.tara'.
        val factory = factories.getValue(compressionType)
        val suffix = when (compressionType) {
            TextureCompressionType.ETC1 -> "-etc1-ktx"
            TextureCompressionType.ETC2 -> "-etc2-ktx"
            TextureCompressionType.Astc -> "-astc-ktx"
            TextureCompressionType.PVRTC1 -> "-pvrtc1-ktx"
            TextureCompressionType.PVRTC2 -> "-pvrtc2-ktx"
        }
        return dataProvider.getResourceData("library$suffix.tara", factory)
    }

    /**
     * Only the ETC1 entry passes etc1 = true; getValue in loadLibrary throws for any type that has
     * no entry here.
     */
    private val factories = mapOf(
            TextureCompressionType.ETC1 to getPropLibFactory("-etc1.ktx", true),
            TextureCompressionType.ETC2 to getPropLibFactory("-etc2.ktx"),
            TextureCompressionType.Astc to getPropLibFactory("-astc.ktx"),
            TextureCompressionType.PVRTC1 to getPropLibFactory("-pvrtc1.ktx"),
            TextureCompressionType.PVRTC2 to getPropLibFactory("-pvrtc2.ktx")
    )

}
