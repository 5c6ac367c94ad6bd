/*
 * Serializes an UpgradingNotification as its category, written through an enum codec, followed by
 * upgradeRemainingTime as a raw long. decode reads the same two fields in the same order, so
 * reordering either side breaks the wire layout. init must run first to set the lateinit enum
 * codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification

class CodecUpgradingNotification : ICodec {
  private lateinit var codec_category: ICodec

  override fun init(protocol: IProtocol) {
    codec_category = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = UpgradingNotification()
    res.category = codec_category.decode(protocolBuffer) as ItemViewCategoryEnum
    // The long is read straight from the underlying buffer, right after the bytes the enum codec
    // consumed for the category.
    res.upgradeRemainingTime = protocolBuffer.buffer.readLong()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    // Null is refused with an exception before any bytes are written.
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    } else{
      val value: UpgradingNotification = optionalValue as UpgradingNotification
      
      codec_category.encode(protocolBuffer, value.category)
      protocolBuffer.buffer.writeLong(value.upgradeRemainingTime)
    }
  }


}
