/*
 * Converts ResourceImageFrameParams to and from a fixed binary layout on the protocol buffer: a
 * float fps, four ints (frame height, frame width, image height, image width) and a short frame
 * count. decode and encode must read and write the fields in the same order, because the stream
 * carries no field names; changing the order on one side alone shifts every value after it.
 */
package _codec.platform.core.general.resource.types.imageframe

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.core.general.resource.types.imageframe.ResourceImageFrameParams

class CodecResourceImageFrameParams : ICodec {
    override fun init(protocol: IProtocol) {
        // NOP
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val entity = ResourceImageFrameParams()
        entity.fps = protocolBuffer.buffer.readFloat()
        entity.frameHeight = protocolBuffer.buffer.readInt()
        entity.frameWidth = protocolBuffer.buffer.readInt()
        entity.imageHeight = protocolBuffer.buffer.readInt()
        entity.imageWidth = protocolBuffer.buffer.readInt()
        entity.numFrames = protocolBuffer.buffer.readShort()
        return entity
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before anything is written, so the buffer is left untouched for it.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val entity = obj as ResourceImageFrameParams
        protocolBuffer.buffer.writeFloat(entity.fps)
        protocolBuffer.buffer.writeInt(entity.frameHeight)
        protocolBuffer.buffer.writeInt(entity.frameWidth)
        protocolBuffer.buffer.writeInt(entity.imageHeight)
        protocolBuffer.buffer.writeInt(entity.imageWidth)
        protocolBuffer.buffer.writeShort(entity.numFrames)
    }
}
