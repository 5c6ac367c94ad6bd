/*
 * Encodes a RankLoaderCC, whose only field is the ranks list, by handing the whole list to a list
 * codec fetched from the protocol in init. The layout of each rank comes from whichever codec the
 * protocol supplies for RankInfo.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC

public class CodecRankLoaderCC(): ICodec {
  
  private lateinit var codec_ranks: ICodec
  
  override fun init(protocol: IProtocol) {
    // The two false flags mark both the element and the list as non-optional.
    codec_ranks = protocol.getCodec(ListCodecInfo(
        TypeCodecInfo(RankInfo::class, false),
        false
      ))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc= RankLoaderCC()
    cc.ranks = codec_ranks.decode(protocolBuffer) as List<RankInfo>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if(obj == null) throw Exception("Object is null. Use @" + "ProtocolOptional annotation.")
    val cc = obj as RankLoaderCC
    codec_ranks.encode(protocolBuffer, cc.ranks)
  }
}
