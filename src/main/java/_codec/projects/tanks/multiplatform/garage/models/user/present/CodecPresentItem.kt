/*
 * Writes and reads one present entry as six fields in a fixed order: banned, date, id, present,
 * presenter, text. Five of them go through type codecs looked up in init. The id is read and
 * written as a raw long directly on the buffer. Because both methods walk the same order, changing
 * the order or adding a field in one of them breaks every buffer produced by the other.
 */
package _codec.projects.tanks.multiplatform.garage.models.user.present

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import java.util.Date
import projects.tanks.multiplatform.garage.models.user.present.PresentItem

class CodecPresentItem : ICodec {
  private lateinit var codec_banned: ICodec

  private lateinit var codec_date: ICodec

  private lateinit var codec_present: ICodec

  private lateinit var codec_presenter: ICodec

  private lateinit var codec_text: ICodec

  /**
   * All five codecs must be set here before first use, because each field is lateinit.
   */
  override fun init(protocol: IProtocol) {
    codec_banned = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_date = protocol.getCodec(TypeCodecInfo(Date::class, false))
    codec_present = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    codec_presenter = protocol.getCodec(TypeCodecInfo(Long::class, false))
    codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val item = PresentItem()
    val o1 = codec_banned.decode(protocolBuffer)
    item.banned = o1 as Boolean
    val o2 = codec_date.decode(protocolBuffer)
    item.date = o2 as Date
    // The id sits between date and present on the wire, so moving this read shifts every field
    // that follows it.
    item.id = protocolBuffer.buffer.readLong()
    val o3 = codec_present.decode(protocolBuffer)
    item.present = o3 as IGameObject
    val o4 = codec_presenter.decode(protocolBuffer)
    item.presenter = o4 as Long
    val o5 = codec_text.decode(protocolBuffer)
    item.text = o5 as String
    return item
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val item = obj as PresentItem
    codec_banned.encode(protocolBuffer, item.banned)
    codec_date.encode(protocolBuffer, item.date)
    // This write mirrors the raw readLong in decode. It must stay in third position so the layout
    // matches decode.
    protocolBuffer.buffer.writeLong(item.id)
    codec_present.encode(protocolBuffer, item.present)
    codec_presenter.encode(protocolBuffer, item.presenter)
    codec_text.encode(protocolBuffer, item.text)
  }
}
