/*
 * Parses a KTX container held in a byte buffer and uploads its compressed levels as a GL 2D
 * texture. The nested decoder reads the whole header as soon as it is constructed. The constructor
 * builds a decoder only to learn the size. create builds a fresh decoder, makes and binds a
 * texture, sets its filters and wrapping, uploads every level and then resets the buffer.
 */
package alternativa.utils.resources.textures

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.A3D
import java.nio.ByteBuffer
import java.nio.ByteOrder

class KtxTextureResource(
    byteBufferProvider: ByteBufferProvider,
    private val smooth: Boolean = true,
    override val repeat: Boolean = false,
    override val transparent: Boolean = false
) : TextureSlot() {

    override val width: Int
    override val height: Int
    private val byteBufferProvider: ByteBufferProvider = byteBufferProvider

    private class KtxDecoder(val buffer: ByteBuffer) {

        init {
            // Kotlin runs this init block before the property initializers below because it is
            // declared first, so it skips the identifier bytes, consumes the endianness word and
            // leaves the buffer at the field glType reads.
            buffer.position(fileIdentifier.size)
            val abcd = buffer.int
            if (abcd != 0x04030201) {
                // A mismatch means the file uses the other byte order; flipping the buffer's order
                // makes every later int read correctly.
                switchByteOrder(buffer)
            }
        }

        private fun switchByteOrder(byteBuffer: ByteBuffer) {
            byteBuffer.order(if (byteBuffer.order() == ByteOrder.BIG_ENDIAN) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN)
        }

        val glType: Int = buffer.int
        val glTypeSize: Int = buffer.int
        val glFormat: Int = buffer.int
        val glInternalFormat: Int = buffer.int
        val glBaseInternalFormat: Int = buffer.int
        val pixelWidth: Int = buffer.int
        /**
         * A stored height of 0 is raised to 1, so the reported height and the first uploaded level
         * are never zero.
         */
        val pixelHeight: Int = buffer.int.coerceAtLeast(1)
        val pixelDepth: Int = buffer.int
        val numberOfArrayElements: Int = buffer.int
        val numberOfFaces: Int = buffer.int
        val numberOfMipmapLevels: Int = buffer.int
        val bytesOfKeyValueData: Int = buffer.int
        private val imageOffset: Int = buffer.position() + bytesOfKeyValueData

        fun uploadLevels() {
            var width = pixelWidth
            var height = pixelHeight
            // This check runs only on upload, so a decoder built just for its size never reaches
            // it.
            require(bytesOfKeyValueData >= 0 && imageOffset >= 0 && imageOffset <= buffer.limit()) {
                "Invalid KTX key/value data length: $bytesOfKeyValueData"
            }
            buffer.position(imageOffset)
            // A level count of 0 still stores one level.
            for (level in 0 until numberOfMipmapLevels.coerceAtLeast(1)) {
                val imageSize = buffer.int
                // Each level starts with its byte count; a negative or oversized count throws
                // IllegalArgumentException before that level is copied.
                require(imageSize >= 0 && imageSize <= buffer.remaining()) {
                    "Invalid KTX image size $imageSize at level $level"
                }
                // Данные каждого уровня выровнены по 4 байта
                val padding: Int = minOf(3 - (imageSize + 3) % 4, buffer.remaining() - imageSize)
                // Copying the level into its own array-backed buffer at position 0 hands the
                // upload exactly imageSize bytes.
                val dataBuffer = ByteBuffer.allocate(imageSize)
                buffer.get(dataBuffer.array(), 0, imageSize)
                dataBuffer.position(0)
                // Padding rounds each level up to 4 bytes: imageSize 10 gives 3 - 13 % 4 = 2,
                // reaching 12, and imageSize 8 gives 0. The cap by the bytes left keeps the last
                // skip inside the limit.
                buffer.position(buffer.position() + padding)
                // 3553 = GL_TEXTURE_2D
                A3D.glCompressedTexImage2D(3553, level, glInternalFormat, width, height, 0, dataBuffer.remaining(), dataBuffer)
                // Each following level halves both sides with a floor of 1, so 256x64 continues as
                // 128x32, 64x16, and so on down to 2x1 and 1x1.
                width = (width / 2).coerceAtLeast(1)
                height = (height / 2).coerceAtLeast(1)
                dataBuffer.clear()
            }
        }

        fun clear() {
            buffer.clear()
        }

        private companion object {
            private const val endiannessTest: Int = 0x04030201
            private val fileIdentifier = byteArrayOf(
                0xAB.toByte(), 0x4B.toByte(), 0x54.toByte(), 0x58.toByte(), 0x20.toByte(), 0x31.toByte(), 0x31.toByte(), 0xBB.toByte(),
                0x0D.toByte(), 0x0A.toByte(), 0x1A.toByte(), 0x0A.toByte()
            )
        }
    }

    init {
        // Only the header is read here and no GL call is made, so the size is known before create
        // runs.
        val decoder = KtxDecoder(byteBufferProvider.get())
        width = decoder.pixelWidth
        height = decoder.pixelHeight
    }

    override fun create() {
        val decoder = KtxDecoder(byteBufferProvider.get())
        texture = A3D.genTexture()
        // The texture is bound first because the parameter and upload calls below act on the bound
        // 2D texture.
        A3D.glBindTexture(3553, texture) // GL_TEXTURE_2D
        if (smooth) {
            A3D.glTexParameteri(3553, 10240, 9729) // GL_TEXTURE_MAG_FILTER, GL_LINEAR
        } else {
            A3D.glTexParameteri(3553, 10240, 9728) // GL_TEXTURE_MAG_FILTER, GL_NEAREST
        }
        if (repeat) {
            A3D.glTexParameteri(3553, 10242, 10497) // GL_TEXTURE_WRAP_S, GL_REPEAT
            A3D.glTexParameteri(3553, 10243, 10497) // GL_TEXTURE_WRAP_T, GL_REPEAT
        } else {
            A3D.glTexParameteri(3553, 10242, 33071) // GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE
            A3D.glTexParameteri(3553, 10243, 33071) // GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE
        }
        // Mipmap filtering is enabled only when the stored levels form a full chain down to 1x1.
        val fullChainLevels = 32 - Integer.numberOfLeadingZeros(maxOf(decoder.pixelWidth, decoder.pixelHeight, 1))
        // fullChainLevels is the bit length of the larger side: for 256x128 it is 32 - 23 = 9, the
        // levels 256 down to 1. Fewer stored levels, including a count of 0, select NEAREST.
        if (decoder.numberOfMipmapLevels >= fullChainLevels) {
            A3D.glTexParameteri(3553, 10241, 9987) // GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR
        } else {
            A3D.glTexParameteri(3553, 10241, 9728) // GL_TEXTURE_MIN_FILTER, GL_NEAREST
        }
        decoder.uploadLevels()
        decoder.clear()
    }

    override fun dispose() {
        A3D.deleteTexture(texture)
    }
}
