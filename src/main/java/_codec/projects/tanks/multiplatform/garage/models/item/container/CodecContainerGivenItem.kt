/*
 * Reads and writes a ContainerGivenItem as six fields in a fixed order: category, count, garage
 * item category, garage item id, image and name. The enum, image and string fields go through
 * codecs that init gets, so init must run first. Count and id are written directly on the
 * underlying buffer as an int and a long. Each side works by position, so changing the order in
 * decode or encode alone makes every later field misread.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

public class CodecContainerGivenItem: ICodec {
	lateinit private var codec_category:ICodec
	lateinit private var codec_garageItemCategory:ICodec
	lateinit private var codec_image:ICodec
	lateinit private var codec_name:ICodec

	
	override fun init(protocol:IProtocol) {
		codec_category = protocol.getCodec(EnumCodecInfo(ContainerItemCategory::class,false))
		// Only this codec is requested with true, which matches the nullable cast in decode, so an
		// item with no garage category can round-trip.
		codec_garageItemCategory = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class,true))
		codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class,false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class,false))
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val res = ContainerGivenItem()
		res.category = codec_category.decode(protocolBuffer) as ContainerItemCategory
		// Count is read as a raw int with no codec and no null handling, so any int value
		// round-trips unchanged.
		res.count = protocolBuffer.buffer.readInt()
		res.garageItemCategory = codec_garageItemCategory.decode(protocolBuffer) as ItemViewCategoryEnum?
		res.garageItemId = protocolBuffer.buffer.readLong()
		res.image = codec_image.decode(protocolBuffer) as ImageResource
		res.name = codec_name.decode(protocolBuffer) as String
		return res
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, optional:Any?) {
		if (optional == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = optional as ContainerGivenItem
		codec_category!!.encode(protocolBuffer, obj.category)
		protocolBuffer.buffer.writeInt(obj.count)
		codec_garageItemCategory!!.encode(protocolBuffer, obj.garageItemCategory)
		protocolBuffer.buffer.writeLong(obj.garageItemId)
		codec_image!!.encode(protocolBuffer, obj.image)
		codec_name!!.encode(protocolBuffer, obj.name)
	}

}
