/*
 * Loads a packaged 3D model together with its textures and serves GPU texture handles and scene
 * objects from them. load() first reads an XML image list and loads every listed texture in the
 * compressed format chosen by the provider's TextureResourceOptions. It then parses the 3DS model
 * into parallel object and parent lists, and then calls completeLoading(). Lookups read the
 * volatile textures, objects and parents fields. unload() resets these fields to empty values and
 * clears the texture registry.
 */
package alternativa.resources.types

import alternativa.buffer.CachedByteBufferProvider
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.loaders.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.utils.TextureCompressionType
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.texture.Texture
import alternativa.utils.texture.TextureWithOpacity
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.stub.StubMaterial
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class Tanks3DSResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) :
    Resource(resourceInfo, dataProvider) {
    companion object {
        var TYPE: Int = 17
            private set

        private const val IMAGES_FILE = "images.xml"
        private const val MODEL_FILE = "object.3ds"
    }

    /**
     * Volatile, so that a map or list assigned by the loading coroutine is seen by threads that
     * call the lookup methods.
     */
    @Volatile
    private var textures: Map<String, Texture> = emptyMap()
    private val textureResourceRegistry = TextureResourcesRegistry()
    @Volatile
    var objects: List<Object3D> = emptyList()
        private set
    @Volatile
    var parents: List<Object3D?> = emptyList()
        private set

    /**
     * After this runs, name lookups return empty lists and texture lookups by name fail or return
     * null until load() runs again.
     */
    override fun unload() {
        super.unload()
        objects = emptyList()
        parents = emptyList()
        textures = emptyMap()
        textureResourceRegistry.clear()
    }

    /**
     * Textures are loaded before the model, and both are loaded before completeLoading() runs.
     */
    override suspend fun load() {
        loadTextures()
        loadModel()
        completeLoading()
    }

    fun getTextureResource(name: String, repeat: Boolean = false): GLTexture {
        // getValue throws NoSuchElementException for a name that is not in images.xml; use
        // getTextureResourceOrNull when a missing name is expected.
        val texture: Texture = textures.getValue(name)
        return getTextureResource(name, texture, repeat)
    }

    fun getTextureResourceOrNull(name: String, repeat: Boolean = false): GLTexture? = textures[name]?.let {
        getTextureResource(name, it, repeat)
    }

    private fun getTextureResource(resource: String, texture: Texture, repeat: Boolean): GLTexture {
        // The mirror flag is true only for names ending in ".png"; for example "a.png" passes true
        // and "a" passes false.
        val mirror = resource.endsWith(".png");
        return textureResourceRegistry.get(texture, false, repeat, mirror)
    }

    /**
     * Throws if objectIdx is outside the bounds of objects. Returns null when the object is not a
     * Mesh, has no surfaces, has a first material that is not a StubMaterial, or has a diffuse URL
     * that is not a loaded texture name.
     */
    fun getTextureResourceForObject(objectIdx: Int): GLTexture? {
        val obj = objects[objectIdx] as? Mesh ?: return null
        if (obj.geometry.surfaces.isEmpty()) return null
        if(obj.getMaterial(0) is StubMaterial)
        {
            // Takes a local copy of the volatile map, so the containsKey and getValue checks read
            // the same map even if unload() runs in between.
            val textures = this.textures
            val url = (obj.getMaterial(0) as StubMaterial).diffuseMapURL

            var texture: GLTexture? = null
            if (url != null && textures.containsKey(url)) {
                texture = getTextureResource(url, textures.getValue(url), false)
            }
            return texture
        }
        return null
    }

    fun getObjectsByName(pattern: Regex): List<Object3D> = objects
        .filter { it.name.orEmpty().contains(pattern) }

    /**
     * Requires parents to have an entry for every index in objects. Objects with a null name are
     * matched as the empty string.
     */
    fun getObjectsByNameWithParents(pattern: Regex): List<Pair<Object3D, Object3D?>> = objects
        .mapIndexed { index, it -> it to parents[index] }
        .filter { it.first.name.orEmpty().contains(pattern) }

    private suspend fun loadModel() {
        dataProvider.getResourceData(MODEL_FILE) {
            // wrap reuses the backing array without copying it, and the limit is set by size()
            // because the array can be longer than the data.
            val byteBuffer = ByteBuffer.wrap(it.data.buffer, 0, it.data.size())
            buildResourceData(byteBuffer)
        }
    }

    private suspend fun loadTextures() {
        // The parser is set to resolve no external entities, load no external DTD and do no
        // XInclude, so it reads only the bytes of images.xml.
        val documentBuilderFactory = DocumentBuilderFactory.newInstance()
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        documentBuilderFactory.isXIncludeAware = false
        documentBuilderFactory.isExpandEntityReferences = false
        val documentBuilder = documentBuilderFactory.newDocumentBuilder()
        val doc = dataProvider.getResourceData(IMAGES_FILE) {
            ByteArrayInputStream(it.data.buffer, 0, it.data.size()).use {
                documentBuilder.parse(it)
            }
        }
        val root: Element = doc.documentElement ?: throw RuntimeException("Wrong images xml")
        val texturesInfos = getTexturesInfos(root)
        val textureResourceOptions = dataProvider.getMandatoryOptions(TextureResourceOptions::class)
        val compressionType = textureResourceOptions.compressionType
        // The field is assigned only after every texture has loaded, so readers see either the old
        // map or the complete new one. The textures load one after another.
        textures = texturesInfos.mapValues { loadCompressedTexture(compressionType, it.key, it.value) }
    }

    private suspend fun loadCompressedTexture(
        compressionType: TextureCompressionType,
        filePath: String,
        hasAlphaChannel: Boolean
    ) = when (compressionType) {
        // Only ETC1 uses the alpha flag. For example, "hull" with alpha loads "hull-etc1.ktx" and
        // "hull-alpha-etc1.ktx", and "hull" under ETC2 loads "hull-etc2.ktx".
        TextureCompressionType.ETC1 -> if (hasAlphaChannel) loadEtc1WithAlpha(filePath) else loadTexture(filePath, "-etc1.ktx")
        TextureCompressionType.ETC2 -> loadTexture(filePath, "-etc2.ktx")
        TextureCompressionType.PVRTC1 -> loadTexture(filePath, "-pvrtc1.ktx")
        TextureCompressionType.PVRTC2 -> loadTexture(filePath, "-pvrtc2.ktx")
        TextureCompressionType.Astc -> loadTexture(filePath, "-astc.ktx")
    }

    private suspend fun loadEtc1WithAlpha(fileName: String): TextureWithOpacity {
        val file1 = "$fileName-etc1.ktx"
        val file2 = "$fileName-alpha-etc1.ktx"
        val rgb = loadFile(file1)
        val alpha = loadFile(file2)
        val compositeTexture = TextureWithOpacity(
                CachedByteBufferProvider(rgb),
                CachedByteBufferProvider(alpha)
        )
        return compositeTexture
    }

    private suspend fun loadTexture(nonCompressedFileName: String, suffix: String): Texture {
        val file = nonCompressedFileName + suffix
        val imageBuffer = loadFile(file)
        return Texture(CachedByteBufferProvider(imageBuffer))
    }

    private suspend fun loadFile(fileName: String) = dataProvider.getResourceData(fileName) { fileData ->
        ByteBuffer.allocate(fileData.data.size()).let {
            it.put(fileData.data.buffer, 0, fileData.data.size())
            it.flip() as ByteBuffer
        }
    }

    private fun getTexturesInfos(textures: Element): Map<String, Boolean> {
        val nodeList = textures.getElementsByTagName("image")
        val size = nodeList.length
        return if (size > 0) {
            val result = HashMap<String, Boolean>()
            for (i in 0 until size) {
                (nodeList.item(i) as Element)
                        .let {
                            val name = it.getAttribute("name")
                            // A missing alpha attribute reads as "", so the flag is false. For
                            // example, alpha="1" gives true. When names repeat, the last image
                            // element wins.
                            name to it.getAttribute("alpha").isNotBlank()
                        }
                        .also { result[it.first] = it.second }
            }
            result
        } else {
            emptyMap()
        }
    }

    private fun buildResourceData(modelData: ByteBuffer) {
        val parser = Parser3DS()
        parser.parse(modelData)
        // objects and parents stay index-aligned, and parents[i] is the parent of objects[i] or
        // null.
        objects = parser.objects
        parents = parser.parents
    }
}
