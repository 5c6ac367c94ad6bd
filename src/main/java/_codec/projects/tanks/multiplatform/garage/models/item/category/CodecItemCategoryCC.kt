/*
 * Reads and writes an ItemCategoryCC as one enum field, handing the work to a category codec. init
 * must get that codec from the protocol before decode or encode runs. Decode fills a new object,
 * and encode rejects null and then writes the same field.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.category

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC

public class CodecItemCategoryCC: ICodec {
	lateinit private var codec_category:ICodec

	
	override fun init(protocol:IProtocol) {
		// The false flag asks for a non-nullable category codec; the nullable garage category in
		// CodecContainerGivenItem uses true instead.
		codec_category = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class,false))
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val res = ItemCategoryCC()
		res.category = codec_category.decode(protocolBuffer) as ItemCategoryEnum
		return res
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, optional:Any?) {
		if (optional == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = optional as ItemCategoryCC
		codec_category!!.encode(protocolBuffer, obj.category)
	}

}
