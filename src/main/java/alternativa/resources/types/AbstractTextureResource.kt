/*
 * Loads a texture by using the mandatory texture options to pick which compressed file or files to
 * read, copying each into a direct ByteBuffer and wrapping it in a texture object. load() stores
 * the result in a volatile field before calling completeLoading(). The data property throws until
 * that field is set, and again after unload() clears it.
 */
package alternativa.resources.types

import alternativa.buffer.CachedByteBufferProvider
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.utils.TextureCompressionType
import alternativa.utils.resources.textures.BitmapTextureResource
import alternativa.utils.resources.textures.TextureSlot
import alternativa.utils.texture.OpaqueEtc1Texture
import alternativa.utils.texture.Texture
import alternativa.utils.texture.TextureWithOpacity
import alternativa.resources.loader.FileData

import android.graphics.Bitmap

import java.nio.ByteBuffer

abstract class AbstractTextureResource(
  resourceInfo: ResourceInfo,
  dataProvider: ResourceDataProvider
) : Resource(resourceInfo, dataProvider) {

  /**
   * Volatile so a texture assigned by load() on one thread is visible to readers of data on
   * another.
   */
  @Volatile
  private var _data: Texture? = null

  val data: Texture
    get() {
      val data = _data
      if (data == null) {
        error("Texture not loaded for resource ${resourceInfo.id}")
      } else {
        return data
      }
    }

  override suspend fun load() {
    val options = dataProvider.getMandatoryOptions(TextureResourceOptions::class)
    val data = when (options.compressionType) {
      TextureCompressionType.ETC1 -> {
        // ETC1 opacity comes from the alpha file when the provider lists one; otherwise the shared
        // stub is paired with the diffuse file.
        if (etc1AlphaFileName in dataProvider.getFileNames()) {
          loadEtc1WithAlpha()
        } else {
          val dev = loadFile(etc1DiffuseFileName)
          OpaqueEtc1Texture(CachedByteBufferProvider(dev), stubOpacityResource)
        }
      }
      // The file name is the image base plus the suffix, e.g. "image.jpg-etc2.ktx".
      TextureCompressionType.ETC2 -> loadTexture("-etc2.ktx")
      TextureCompressionType.PVRTC1 -> loadTexture("-pvrtc1.ktx")
      TextureCompressionType.PVRTC2 -> loadTexture("-pvrtc2.ktx")
      TextureCompressionType.Astc -> loadTexture("-astc.ktx")
    }
    // Set before completeLoading(), so data already returns the texture when completeLoading()
    // runs.
    _data = data
    completeLoading()
  }

  private suspend fun loadEtc1WithAlpha(): TextureWithOpacity {
    val diffuseBuffer = loadFile(etc1DiffuseFileName)
    val opacityBuffer = loadFile(etc1AlphaFileName)
    return TextureWithOpacity(
      CachedByteBufferProvider(diffuseBuffer),
      CachedByteBufferProvider(opacityBuffer)
    )
  }

  private suspend fun loadTexture(extension: String): Texture {
    val buffer = loadFile("$imageFileName$extension")
    return Texture(CachedByteBufferProvider(buffer))
  }

  protected suspend fun loadFile(fileName: String): ByteBuffer {
    // flip() sets the limit to the copied size and the position to 0, so readers see exactly the
    // file bytes.
    return dataProvider.getResourceData(fileName) { data: FileData ->
      ByteBuffer.allocateDirect(data.data.size()).apply {
        put(data.data.buffer, 0, data.data.size())
        flip()
      }
    }
  }

  override fun unload() {
    // After this, data throws until load() runs again.
    _data = null
  }

  private companion object {
    private const val imageFileName = "image.jpg"
    private const val etc1DiffuseFileName = "image.jpg-etc1.ktx"
    private const val etc1AlphaFileName = "image.jpg-alpha-etc1.ktx"

    // Shared fully opaque 2x2 white opacity texture for ETC1 images without an alpha file
    private val stubOpacityResource: TextureSlot by lazy { createStubResource() }

    fun createStubResource(): TextureSlot {
      val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444)
      // toInt() is needed because the literal exceeds Int range; it wraps to -1.
      bitmap.eraseColor(0xffffffff.toInt())
      return BitmapTextureResource(
        { bitmap },
        repeat = true,
        smooth = false,
        mipMapping = false
      )
    }
  }
}
