/*
 * Reads and writes a ColorTransformStruct as a fixed run of nine primitives. For each channel, in
 * the order alpha, blue, green, red, a float multiplier comes before a short offset, and the float
 * t comes last. decode and encode walk the fields in the same order, so the byte layout depends on
 * that order and not on the field names.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

class CodecColorTransformStruct : ICodec {


  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val struct = ColorTransformStruct()
    // This order must match encode exactly, since swapping two lines would shift every later read.
    // If floats take four bytes and shorts two, one struct takes 5*4 + 4*2 = 28 bytes.
    struct.alphaMultiplier = protocolBuffer.buffer.readFloat()
    struct.alphaOffset = protocolBuffer.buffer.readShort()
    struct.blueMultiplier = protocolBuffer.buffer.readFloat()
    struct.blueOffset = protocolBuffer.buffer.readShort()
    struct.greenMultiplier = protocolBuffer.buffer.readFloat()
    struct.greenOffset = protocolBuffer.buffer.readShort()
    struct.redMultiplier = protocolBuffer.buffer.readFloat()
    struct.redOffset = protocolBuffer.buffer.readShort()
    struct.t = protocolBuffer.buffer.readFloat()
    return struct
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val struct = obj as ColorTransformStruct
    protocolBuffer.buffer.writeFloat(struct.alphaMultiplier)
    protocolBuffer.buffer.writeShort(struct.alphaOffset)
    protocolBuffer.buffer.writeFloat(struct.blueMultiplier)
    protocolBuffer.buffer.writeShort(struct.blueOffset)
    protocolBuffer.buffer.writeFloat(struct.greenMultiplier)
    protocolBuffer.buffer.writeShort(struct.greenOffset)
    protocolBuffer.buffer.writeFloat(struct.redMultiplier)
    protocolBuffer.buffer.writeShort(struct.redOffset)
    protocolBuffer.buffer.writeFloat(struct.t)
  }

  override fun init(protocol: IProtocol) {
  }
}
