/*
 * Encodes and decodes a SingleItemKitViewCC as four ImageResource values in a fixed order: brand
 * icon, button, button-over image, preview. Init gets each field its own codec from the protocol.
 * Decode and encode must keep the same order, since the buffer carries no field names.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.SingleItemKitViewCC

class CodecSingleItemKitViewCC : ICodec {
	private lateinit var codec_brandIcon: ICodec
	private lateinit var codec_button: ICodec
	private lateinit var codec_buttonOver: ICodec
	private lateinit var codec_preview: ICodec

	override fun init(protocol: IProtocol) {
		// brandIcon and preview are requested with the flag set to true and cast to ImageResource?
		// in decode, so null is accepted for them. button and buttonOver use false and a non-null
		// cast, which throws if their codec yields null.
		codec_brandIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = SingleItemKitViewCC()
		cc.brandIcon = codec_brandIcon.decode(protocolBuffer) as ImageResource?
		cc.button = codec_button.decode(protocolBuffer) as ImageResource
		cc.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource
		cc.preview = codec_preview.decode(protocolBuffer) as ImageResource?
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as SingleItemKitViewCC
		codec_brandIcon.encode(protocolBuffer, cc.brandIcon)
		codec_button.encode(protocolBuffer, cc.button)
		codec_buttonOver.encode(protocolBuffer, cc.buttonOver)
		codec_preview.encode(protocolBuffer, cc.preview)
	}
}
