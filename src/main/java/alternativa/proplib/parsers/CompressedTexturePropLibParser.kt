/*
 * Builds a `PropLibrary` from a file set. It parses `library.xml` into a DOM root and passes it to
 * `XmlPropLibParser` along with two factories. One factory builds meshes from 3DS files; the other
 * builds sprites sized from `image-sizes.json`. Textures are not loaded during parsing: each prop
 * holds a method reference that later looks up the lowercased file name plus a suffix. With `etc1`
 * set, sprite textures also load a separate alpha file.
 */
package alternativa.proplib.parsers

import alternativa.buffer.SingletonByteBufferProvider
import alternativa.geom.Size2D
import alternativa.proplib.PropLibrary
import alternativa.proplib.objects.PropMesh
import alternativa.proplib.objects.PropSprite
import alternativa.proplib.types.PropGroup
import alternativa.tara.Files
import alternativa.utils.texture.Texture
import alternativa.utils.texture.TextureWithOpacity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object CompressedTexturePropLibParser {

    private const val LIB_FILE_NAME = "library.xml"
    private const val ORIGINAL_IMAGES_SIZES_FILE_NAME = "image-sizes.json"

    /**
     * Gson target: a JSON object whose "sizes" field maps texture file names to their sizes.
     */
    class OriginalImageSizes(@SerializedName("sizes") val sizes: Map<String, Size2D>)

    /**
     * Parses propLibrary's data.
     *
     * @param textureNameSuffix suffix to add to texture image name to get an image file in [Files].
     * @param files data.
     * @param etc1 if true then factory for ETC1 compression will be used.
     */
    fun parse(textureNameSuffix: String, files: Files, etc1: Boolean = false): PropLibrary {
        /**
         * The two factories differ only in how sprite textures are built; mesh textures are made
         * the same way by both.
         */
        val textureResourcesFactory = if (etc1) {
            Etc1TextureResourceFactory(textureNameSuffix, files)
        } else {
            TextureResourceFactory(textureNameSuffix, files)
        }

        /**
         * Smoothing is enabled only for prop names listed in `smoothedProps`.
         */
        val propMeshFactory: ParseMeshFactory = { propName, fileName, textures ->
            val meshInfo = buildPropMeshFrom3DS(files.getValue(fileName), propName in smoothedProps)
            val updateTextures = if (meshInfo.defaultTextureName != null) {
                    // Map `plus` keeps the right-hand value, so the 3DS default texture replaces
                    // any entry already under `DEFAULT_TEXTURE_NAME`.
                    textures + (PropMesh.DEFAULT_TEXTURE_NAME to meshInfo.defaultTextureName)
                } else {
                    textures
                }
            PropMesh(propName, meshInfo.mesh, updateTextures, textureResourcesFactory::createMeshTextureResource)
        }

        /**
         * Read once per `parse` call and shared by every sprite the factory creates.
         */
        val originalImagesSize: Map<String, Size2D> = readOriginalImagesSize(files)

        /**
         * The sprite size comes from the texture file name exactly as the XML gives it, not
         * lowercased; `Map.getValue` throws `NoSuchElementException` when that name is missing
         * from `image-sizes.json`.
         */
        val propSpriteFactory: ParseSpriteFactory = { propName, textureFileName, originX, originY, scale ->
            val originalSize = originalImagesSize.getValue(textureFileName)
            PropSprite(propName, textureFileName, textureResourcesFactory::createSpriteTextureResource, originX, originY, scale, originalSize.w, originalSize.h)
        }

        val xmlPropLibParser = XmlPropLibParser(propMeshFactory, propSpriteFactory)

        /**
         * The XML root found here drives the whole group tree returned below.
         */
        val rootElement = getRootXmlElement(files.getValue(LIB_FILE_NAME))

        val rootGroup: PropGroup = xmlPropLibParser.parse(rootElement)
        return PropLibrary(rootGroup)
    }

    /**
     * Disables external general and parameter entities, external DTD loading, XInclude and entity
     * expansion before building the DOM parser.
     */
    private fun getRootXmlElement(xmlData: ByteBuffer): Element {
        val factory = DocumentBuilderFactory.newInstance()
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.isXIncludeAware = false
        factory.isExpandEntityReferences = false
        val documentBuilder = factory.newDocumentBuilder()

        // Reads the buffer's remaining bytes straight from its backing array, starting at
        // `position`. `array()` throws `UnsupportedOperationException` for buffers that are not
        // array-backed.
        val document = documentBuilder.parse(ByteArrayInputStream(xmlData.array(), xmlData.position(), xmlData.remaining()))

        return document.documentElement
    }

    //TODO: это работает только для спрайтов, для остальных надо на сервере смотреть
    private fun readOriginalImagesSize(files: Files): Map<String, Size2D> {
        val imageSizesData = files.getValue(ORIGINAL_IMAGES_SIZES_FILE_NAME)
        // This `String` constructor decodes the bytes with the platform default charset.
        val jsonString = String(imageSizesData.array(), imageSizesData.position(), imageSizesData.remaining())
        return Gson().fromJson(jsonString, OriginalImageSizes::class.java).sizes
    }

    /**
     * Turns a texture file name into a file lookup by lowercasing it with `Locale.ENGLISH` and
     * appending a suffix. For example, "Rock.PNG" with suffix "_x" becomes "rock.png_x".
     */
    internal open class TextureResourceFactory(protected val textureNameSuffix: String, private val files: Files) {

        fun createMeshTextureResource(propMesh: PropMesh, textureFileName: String): Texture {
            val textureData = getTextureData(textureFileName.toLowerCase(Locale.ENGLISH), textureNameSuffix)
            return Texture(SingletonByteBufferProvider(textureData))
        }

        /**
         * Open so the ETC1 variant can attach a separate alpha texture to sprites.
         */
        open fun createSpriteTextureResource(prop: PropSprite, textureFileName: String): Texture {
            val textureData = getTextureData(textureFileName.toLowerCase(Locale.ENGLISH), textureNameSuffix)
            return Texture(SingletonByteBufferProvider(textureData))
        }

        protected fun getTextureData(textureFileName: String, suffix: String): ByteBuffer {
            val textureResourceName = textureFileName + suffix
            return files.getValue(textureResourceName)
        }
    }

    /**
     * For a sprite texture "a.png" with suffix "_x", it loads colour from "a.png_x" and opacity
     * from "a.png-alpha_x". Mesh textures still use the single-file method it inherits.
     */
    private class Etc1TextureResourceFactory(textureNameSuffix: String, files: Files) : TextureResourceFactory(textureNameSuffix, files) {

        override fun createSpriteTextureResource(prop: PropSprite, textureFileName: String): Texture {
            val textureData = getTextureData(textureFileName.toLowerCase(Locale.ENGLISH), textureNameSuffix)
            val alphaTextureData = getTextureData(textureFileName.toLowerCase(Locale.ENGLISH), "-alpha$textureNameSuffix")
            return TextureWithOpacity(SingletonByteBufferProvider(textureData), SingletonByteBufferProvider(alphaTextureData))
        }
    }

    /**
     * Prop names whose 3DS meshes are built with the smoothing flag set to true.
     */
    private val smoothedProps = setOf(
            "hang_1",
            "hang_2",
            "hang_3",
            "smhouse008",
            "wall_broke_1",
            "wall_broke_2",
            "bk_roof1",
            "bk_roof2",
            "tree01",
            "tree02",
            "tube_1",
            "tube_2",
            "tube_3",
            "tube_cor",
            "cliff_3",
            "cliff_1",
            "cliff_2",
            "cliff_4",
            "cliff_inco",
            "cliff_cor",
            "cliff_r2",
            "cliff_ri",
            "big_rock04",
            "big_rock",
            "change01",
            "change02",
            "corn1",
            "corn2",
            "corn3",
            "corn4",
            "corn_b",
            "crater",
            "land02",
            "land03",
            "land04",
            "land05",
            "land06",
            "land07",
            "land08",
            "land09",
            "land22",
            "land33",
            "line",
            "med_rock",
            "rise_g1",
            "rise_g2",
            "rise_g3",
            "rise_g4",
            "rise_g5",
            "rise_g6",
            "rise_gr1",
            "rise_gr2",
            "rise_r1",
            "sm_rock1",
            "sm_rock2",
            "up_brock",
            "up_rock",
            "up_rock1",
            "up_rock2",
            "up_rock14")
}
