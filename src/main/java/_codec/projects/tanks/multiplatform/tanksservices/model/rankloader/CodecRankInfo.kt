/*
 * Maps a RankInfo to the protocol buffer and back. The index is written as an int first, then the
 * name goes through the non-optional String codec fetched in init, which must run before either
 * direction.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo

public class CodecRankInfo(): ICodec {
  
  private lateinit var codec_name: ICodec
  
  override fun init(protocol: IProtocol) {
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val info= RankInfo()
    // The int comes before the string here and in encode, because decode must consume the fields
    // in exactly the order encode wrote them.
    info.index = protocolBuffer.buffer.readInt()
    info.name = codec_name.decode(protocolBuffer) as String
    return info
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if(obj == null) throw Exception("Object is null. Use @" + "ProtocolOptional annotation.")
    val info = obj as RankInfo
    protocolBuffer.buffer.writeInt(info.index)
    codec_name.encode(protocolBuffer, info.name)
  }
}
