/*
 * Converts a DescriptionRewards object to and from a ProtocolBuffer in a fixed field order:
 * category, count, description, name, preview. init fetches one codec per non-int field and must
 * run before decode or encode, because reading an unset lateinit codec field throws. decode and
 * encode must keep the same order, or values would land in the wrong properties.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards

class CodecDescriptionRewards : ICodec {
	
	private lateinit var codec_category:ICodec /* projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory */
	
	private lateinit var codec_description:ICodec /* kotlin.String */
	
	private lateinit var codec_name:ICodec /* kotlin.String */
	
	private lateinit var codec_preview:ICodec /* alternativa.resources.types.ImageResource */
	
	override fun init(protocol: IProtocol) {
		// Category and description are looked up with true and cast to nullable types in decode;
		// name and preview pass false and are cast to non-null types.
		codec_category = protocol.getCodec(EnumCodecInfo(ContainerItemCategory::class, true))
		codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val newObject = DescriptionRewards()
		// Each decode call consumes bytes from the buffer, so this sequence must mirror encode;
		// count is read raw with readInt, not through a codec.
		newObject.category = codec_category.decode(protocolBuffer) as ContainerItemCategory?
		newObject.count = protocolBuffer.buffer.readInt()
		newObject.description = codec_description.decode(protocolBuffer) as String?
		newObject.name = codec_name.decode(protocolBuffer) as String
		newObject.preview = codec_preview.decode(protocolBuffer) as ImageResource
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// Only a null top-level object is rejected here; an object of another type fails with
			// ClassCastException at the cast below.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedObj = obj as DescriptionRewards
		codec_category.encode(protocolBuffer, castedObj.category)
		protocolBuffer.buffer.writeInt(castedObj.count)
		codec_description.encode(protocolBuffer, castedObj.description)
		codec_name.encode(protocolBuffer, castedObj.name)
		codec_preview.encode(protocolBuffer, castedObj.preview)
	}
	
}
