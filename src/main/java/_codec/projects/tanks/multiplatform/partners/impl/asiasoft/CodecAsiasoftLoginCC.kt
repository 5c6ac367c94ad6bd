/*
 * Serialises a login container as four fields in a fixed order: three image resources and one
 * string. Each field goes through its own codec, which init looks up from the protocol. decode and
 * encode must walk the fields in the same order, because nothing in the buffer marks which field
 * is which. Reordering on one side would make the other side read an image where it expects the
 * string.
 */
package _codec.projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC

class CodecAsiasoftLoginCC : ICodec {
	private lateinit var codec_facebookIcon: ICodec
	private lateinit var codec_googleIcon: ICodec
	private lateinit var codec_initialUrl: ICodec
	private lateinit var codec_playIdIcon: ICodec

	/**
	 * Each field gets its own codec reference even where the type repeats, so the four lookups
	 * line up one-to-one with the fields that decode and encode use.
	 */
	override fun init(protocol: IProtocol) {
		codec_facebookIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_googleIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_initialUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_playIdIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = AsiasoftLoginCC()
		cc.facebookIcon = codec_facebookIcon.decode(protocolBuffer) as ImageResource
		cc.googleIcon = codec_googleIcon.decode(protocolBuffer) as ImageResource
		// The string sits third, between the second and third images, matching the write order in
		// encode.
		cc.initialUrl = codec_initialUrl.decode(protocolBuffer) as String
		cc.playIdIcon = codec_playIdIcon.decode(protocolBuffer) as ImageResource
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null container fails here instead of writing nothing, which would leave decode short
		// of four fields.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as AsiasoftLoginCC
		codec_facebookIcon.encode(protocolBuffer, cc.facebookIcon)
		codec_googleIcon.encode(protocolBuffer, cc.googleIcon)
		codec_initialUrl.encode(protocolBuffer, cc.initialUrl)
		codec_playIdIcon.encode(protocolBuffer, cc.playIdIcon)
	}

}
