/*
 * Converts a ColorTransformCC to and from the protocol buffer as a single list of
 * ColorTransformStruct entries, handing the whole payload to one list codec. init must run before
 * decode or encode, because both use the lateinit codec field that only init assigns.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.ColorTransformCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

class CodecColorTransformCC : ICodec {


  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = ColorTransformCC()
    cc.colorTransforms = codec_colorTransforms.decode(protocolBuffer) as List<ColorTransformStruct>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = obj as ColorTransformCC
    codec_colorTransforms.encode(protocolBuffer, cc.colorTransforms)
  }

  private lateinit var codec_colorTransforms: ICodec

  override fun init(protocol: IProtocol) {
    // The codec is looked up by a description of a list of ColorTransformStruct, so the protocol
    // decides the list's wire format, not this class.
    codec_colorTransforms = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ColorTransformStruct::class, false), false))
  }
}
