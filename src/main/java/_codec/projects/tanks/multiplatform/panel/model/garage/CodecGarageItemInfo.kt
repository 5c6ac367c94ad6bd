/*
 * Converts a GarageItemInfo to and from a protocol buffer. init fetches a codec for each enum,
 * object, boolean, string and image field. The remaining numeric fields are read and written as
 * raw long or int values on the underlying buffer, with no codec. decode and encode walk the
 * fields in the same alphabetical order of property names. The format has no field tags, so that
 * order is the only thing that lines up the bytes.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

class CodecGarageItemInfo : ICodec {
    private lateinit var codec_category: ICodec
    private lateinit var codec_item: ICodec
    private lateinit var codec_itemViewCategory: ICodec
    private lateinit var codec_mounted: ICodec
    private lateinit var codec_name: ICodec
    private lateinit var codec_premiumItem: ICodec
    private lateinit var codec_preview: ICodec

	/**
	 * Both boolean fields get their own codec lookup, even though they ask for the same type info.
	 */
	override fun init(protocol: IProtocol) {
        codec_category = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
        codec_item = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        codec_itemViewCategory = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
        codec_mounted = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_premiumItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}

	/**
	 * Each read depends on the previous one ending at the right offset. A field read out of order,
	 * or skipped, shifts every later field and corrupts the rest of the object.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = GarageItemInfo()
        res.category = codec_category.decode(protocolBuffer) as ItemCategoryEnum
        // garageItemId is taken straight from the underlying buffer as a fixed-width long,
        // bypassing the protocol's codec lookup.
        res.garageItemId = protocolBuffer.buffer.readLong()
        // The cast assumes the non-optional codec returns a value. A null or wrongly typed result
        // throws a cast exception here.
        res.item = codec_item.decode(protocolBuffer) as IGameObject
        res.itemViewCategory = codec_itemViewCategory.decode(protocolBuffer) as ItemViewCategoryEnum
        res.modificationIndex = protocolBuffer.buffer.readInt()
        res.mounted = codec_mounted.decode(protocolBuffer) as Boolean
        res.name = codec_name.decode(protocolBuffer) as String
        res.position = protocolBuffer.buffer.readInt()
        res.premiumItem = codec_premiumItem.decode(protocolBuffer) as Boolean
        res.preview = codec_preview.decode(protocolBuffer) as ImageResource
        // Read as a plain int, like modificationIndex and position, so its width is fixed and it
        // is never null.
        res.remaingTimeInMS = protocolBuffer.buffer.readInt()
		return res
	}

	/**
	 * This mirrors decode field for field. Any new field must go into the same position in both
	 * methods, keeping the alphabetical sequence.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val data = obj as GarageItemInfo
        codec_category.encode(protocolBuffer, data.category)
        // Raw writes must use the same width as the matching reads in decode: a long here, and an
        // int for the three int fields.
        protocolBuffer.buffer.writeLong(data.garageItemId)
        codec_item.encode(protocolBuffer, data.item)
        codec_itemViewCategory.encode(protocolBuffer, data.itemViewCategory)
        protocolBuffer.buffer.writeInt(data.modificationIndex)
        codec_mounted.encode(protocolBuffer, data.mounted)
        codec_name.encode(protocolBuffer, data.name)
        protocolBuffer.buffer.writeInt(data.position)
        codec_premiumItem.encode(protocolBuffer, data.premiumItem)
        codec_preview.encode(protocolBuffer, data.preview)
        protocolBuffer.buffer.writeInt(data.remaingTimeInMS)
	}
}
