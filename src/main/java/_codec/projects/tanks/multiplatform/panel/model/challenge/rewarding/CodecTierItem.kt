/*
 * Converts a TierItem to and from a protocol buffer as an int amount, a name string, a preview
 * image resource and a received flag, in that order for both decode and encode. Only amount is
 * read or written directly on the underlying buffer. The other three go through codecs that init
 * looks up in the protocol, all fetched with the flag false, so init must be called first.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

class CodecTierItem : ICodec {
	
	private lateinit var codec_name : ICodec
	private lateinit var codec_preview : ICodec
	private lateinit var codec_received : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_received = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val codecData = TierItem()
		codecData.amount = protocolBuffer.buffer.readInt()
		// Each result is cast to a non-null type, so a null from any of these codecs would throw
		// during decode.
		codecData.name = codec_name.decode(protocolBuffer) as String
		codecData.preview = codec_preview.decode(protocolBuffer) as ImageResource
		codecData.received = codec_received.decode(protocolBuffer) as Boolean
		return codecData
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codecData = optionalObject as TierItem
		protocolBuffer.buffer.writeInt(codecData.amount)
		codec_name.encode(protocolBuffer, codecData.name)
		codec_preview.encode(protocolBuffer, codecData.preview)
		codec_received.encode(protocolBuffer, codecData.received)
	}
	
}
