/*
 * Serializes the presents config as one list of PresentItem values. Each element is encoded by
 * whatever codec the protocol returns for PresentItem. init must run before use, because
 * codec_presents is lateinit.
 */
package _codec.projects.tanks.multiplatform.garage.models.user.present

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.user.present.PresentItem
import projects.tanks.multiplatform.garage.models.user.present.PresentsCC

class CodecPresentsCC : ICodec {
  private lateinit var codec_presents: ICodec

  override fun init(protocol: IProtocol) {
    codec_presents = protocol.getCodec(ListCodecInfo(TypeCodecInfo(PresentItem::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = PresentsCC()
    val o = codec_presents.decode(protocolBuffer)
    // This unchecked cast trusts the list codec to return PresentItem elements. The element types
    // are not checked at this point.
    cc.presents = o as List<PresentItem>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as PresentsCC
    codec_presents.encode(protocolBuffer, cc.presents)
  }
}
