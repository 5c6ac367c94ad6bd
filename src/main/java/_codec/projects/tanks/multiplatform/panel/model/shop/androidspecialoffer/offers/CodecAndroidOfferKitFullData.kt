/*
 * Serializes kit-offer data as a map from item category to item, new and old armor and damage
 * strings, two modification integers and a preview image. The map, string and image codecs are
 * fetched in init, while the modification ints bypass codecs and go straight to the raw buffer.
 * Decode and encode walk the fields in the same order, so a new field must be inserted at the same
 * spot in both.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem

public class CodecAndroidOfferKitFullData : ICodec {
  private lateinit var codec_items: ICodec

  private lateinit var codec_newArmor: ICodec

  private lateinit var codec_newDamage: ICodec

  private lateinit var codec_oldArmor: ICodec

  private lateinit var codec_oldDamage: ICodec

  private lateinit var codec_previewTank: ICodec

  public override fun init(protocol: IProtocol) {
    // The map's keys use the enum codec for ItemViewCategoryEnum and its values use the
    // AndroidOfferKitFullItem codec, and all three levels use flag false.
    codec_items = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ItemViewCategoryEnum::class, false), TypeCodecInfo(AndroidOfferKitFullItem::class, false), false))
    // Four String codec fields are fetched with identical TypeCodecInfo, one for each armor or
    // damage value.
    codec_newArmor = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_newDamage = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_oldArmor = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_oldDamage = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_previewTank = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
  }

  public override fun decode(buffer: ProtocolBuffer): Any {
    val res = AndroidOfferKitFullData()
    res.items = codec_items.decode(buffer) as Map<ItemViewCategoryEnum, AndroidOfferKitFullItem>
    res.newArmor = codec_newArmor.decode(buffer) as String
    res.newDamage = codec_newDamage.decode(buffer) as String
    // newModification sits between newDamage and oldArmor. The full order is items, newArmor,
    // newDamage, newModification, oldArmor, oldDamage, oldModification, previewTank.
    res.newModification = buffer.buffer.readInt()
    res.oldArmor = codec_oldArmor.decode(buffer) as String
    res.oldDamage = codec_oldDamage.decode(buffer) as String
    res.oldModification = buffer.buffer.readInt()
    // The non-null cast matches the false flag given to the image codec in init.
    res.previewTank = codec_previewTank.decode(buffer) as ImageResource
    return res
  }

  public override fun encode(buffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    value as AndroidOfferKitFullData
    codec_items.encode(buffer, value.items)
    codec_newArmor.encode(buffer, value.newArmor)
    codec_newDamage.encode(buffer, value.newDamage)
    buffer.buffer.writeInt(value.newModification.toInt())
    codec_oldArmor.encode(buffer, value.oldArmor)
    codec_oldDamage.encode(buffer, value.oldDamage)
    buffer.buffer.writeInt(value.oldModification.toInt())
    codec_previewTank.encode(buffer, value.previewTank)
  }
}
