/*
 * Converts a BonusItemCC to and from a protocol buffer as an int count followed by an image
 * resource, which goes through a codec that init fetches from the protocol. init has to run first,
 * because decode and encode both use the lateinit codec_resource and would throw if it were unset.
 */
package _codec.projects.tanks.multiplatform.panel.model.bonus.showing.items

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.bonus.showing.items.BonusItemCC

class CodecBonusItemCC : ICodec {
	
	private lateinit var codec_resource : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_resource = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val codecData = BonusItemCC()
		// The count comes before the resource, and encode writes them in the same order, so the
		// two methods must change together.
		codecData.count = protocolBuffer.buffer.readInt()
		codecData.resource = codec_resource.decode(protocolBuffer) as ImageResource
		return codecData
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codecData = optionalObject as BonusItemCC
		protocolBuffer.buffer.writeInt(codecData.count)
		codec_resource.encode(protocolBuffer, codecData.resource)
	}
	
}
