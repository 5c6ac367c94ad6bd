/*
 * Reads and writes an AndroidBannerModelCC as four fields in fixed order: button icon, cooldown
 * hours, order, then banner type. The icon and the type go through codecs fetched in init, and the
 * two integers are written straight to the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

public class CodecAndroidBannerModelCC : ICodec {
  private lateinit var codec_buttonIcon: ICodec

  private lateinit var codec_type: ICodec

  public override fun init(protocol: IProtocol) {
    codec_buttonIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    // The icon codec uses flag true, matching its nullable cast in decode, while the type's enum
    // codec uses false.
    codec_type = protocol.getCodec(EnumCodecInfo(AndroidBannerType::class, false))
  }

  public override fun decode(buffer: ProtocolBuffer): Any {
    val res = AndroidBannerModelCC()
    res.buttonIcon = codec_buttonIcon.decode(buffer) as ImageResource?
    res.cooldownTimeInHour = buffer.buffer.readInt()
    res.order = buffer.buffer.readInt()
    res.type = codec_type.decode(buffer) as AndroidBannerType
    return res
  }

  public override fun encode(buffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    value as AndroidBannerModelCC
    codec_buttonIcon.encode(buffer, value.buttonIcon)
    buffer.buffer.writeInt(value.cooldownTimeInHour.toInt())
    buffer.buffer.writeInt(value.order.toInt())
    codec_type.encode(buffer, value.type)
  }
}
