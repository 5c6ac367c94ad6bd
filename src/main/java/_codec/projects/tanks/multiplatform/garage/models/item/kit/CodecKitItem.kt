/*
 * Encodes one KitItem as an int count, a game object reference and a mount flag, and decodes them
 * back in the same order. The count uses the raw buffer. The other two fields go through codecs
 * looked up in init, so calling encode or decode before init fails on an uninitialized lateinit
 * field.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.kit

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.kit.KitItem

class CodecKitItem : ICodec {
  private lateinit var codec_item: ICodec

  private lateinit var codec_mount: ICodec

  override fun init(protocol: IProtocol) {
    codec_item = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    codec_mount = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val item = KitItem()
    item.count = protocolBuffer.buffer.readInt()
    item.item = codec_item.decode(protocolBuffer) as IGameObject
    item.mount = codec_mount.decode(protocolBuffer) as Boolean
    return item
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    // Any non-null value that is not a KitItem fails this cast with a ClassCastException.
    val item = obj as KitItem
    protocolBuffer.buffer.writeInt(item.count)
    codec_item.encode(protocolBuffer, item.item)
    codec_mount.encode(protocolBuffer, item.mount)
  }
}
