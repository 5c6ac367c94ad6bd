/*
 * Serializes a user's favorite item ids as one list of Long values. The list codec comes from the
 * protocol in init and must be in place before decode or encode runs.
 */
package _codec.projects.tanks.multiplatform.garage.models.user.favorite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteCC

class CodecUserItemFavoriteCC : ICodec {
  private lateinit var codec_itemsId: ICodec

  override fun init(protocol: IProtocol) {
    // How the list length and each Long element are laid out is left to the list codec that the
    // protocol returns.
    codec_itemsId = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = UserItemFavoriteCC()
    val o = codec_itemsId.decode(protocolBuffer)
    // This cast is unchecked because of generic erasure: element types are not verified here, so a
    // wrong element type fails only later, when an element is read as a Long.
    cc.itemsId = o as List<Long>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as UserItemFavoriteCC
    codec_itemsId.encode(protocolBuffer, cc.itemsId)
  }
}
