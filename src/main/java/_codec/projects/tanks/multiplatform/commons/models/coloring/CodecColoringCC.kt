/*
 * Serializes a ColoringCC as two resource references, first the animated coloring and then the
 * static coloring, by handing each to a codec that init fetches from the protocol. init must run
 * before decode or encode, or reading the unset lateinit fields throws.
 */
package _codec.projects.tanks.multiplatform.commons.models.coloring

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.commons.models.coloring.ColoringCC

public class CodecColoringCC(): ICodec {
 private lateinit var codec_animatedColoring: ICodec
 private lateinit var codec_coloring: ICodec

  override fun init(protocol: IProtocol) {
    // Both lookups pass true, which matches the nullable resource casts in decode.
    codec_animatedColoring = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
    codec_coloring = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
  }

 override fun decode(protocolBuffer: ProtocolBuffer): Any? {
   val ret = ColoringCC()
    // Decode reads the fields in the same order encode writes them; swapping either pair would
    // misalign every later read from the buffer.
    ret.animatedColoring = 
      codec_animatedColoring.decode(protocolBuffer) as MultiframeTextureResource?
    ret.coloring = 
      codec_coloring.decode(protocolBuffer) as TextureResource?
    return ret
  }

 override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
     val ret = obj as ColoringCC
    codec_animatedColoring.encode(protocolBuffer, ret.animatedColoring)
    codec_coloring.encode(protocolBuffer, ret.coloring)
  }
  
}
