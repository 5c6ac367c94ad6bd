package alternativa.engine3d.loaders

/**
 * Header of one 3DS chunk: its 2-byte id, its size with the 6-byte header, the size and offset of
 * its data, and the offset of the next chunk on the same level.
 */
internal class ChunkInfo {
    var id: Int = 0
    var size: Int = 0
    var dataSize: Int = 0
    var dataPosition: Int = 0
    var nextChunkPosition: Int = 0
}
