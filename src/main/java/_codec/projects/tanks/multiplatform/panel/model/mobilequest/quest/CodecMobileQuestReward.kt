/*
 * Encodes MobileQuestReward as count, hint, name, preview image and step, and decodes them back in
 * that order. Each of the two strings has its own codec field, and init requests both with the
 * same String type info. The image goes through an ImageResource codec, and the two ints go
 * straight to the buffer. Call init first, because all three codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward

class CodecMobileQuestReward: ICodec {
	private lateinit var codec_hint: ICodec

	private lateinit var codec_name: ICodec

	private lateinit var codec_preview: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_hint = protocol.getCodec(TypeCodecInfo(String::class, false))
		this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		this.codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = MobileQuestReward()
		res.count = protocolBuffer.buffer.readInt()
		res.hint = codec_hint.decode(protocolBuffer) as String
		res.name = codec_name.decode(protocolBuffer) as String
		res.preview = codec_preview.decode(protocolBuffer) as ImageResource
		// step is the last field, so it is read only after the preview codec has consumed its
		// bytes.
		res.step = protocolBuffer.buffer.readInt()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
		if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objectImpl = any as MobileQuestReward
		protocolBuffer.buffer.writeInt(objectImpl.count)
		codec_hint.encode(protocolBuffer, objectImpl.hint)
		codec_name.encode(protocolBuffer, objectImpl.name)
		codec_preview.encode(protocolBuffer, objectImpl.preview)
		protocolBuffer.buffer.writeInt(objectImpl.step)
	}

}
