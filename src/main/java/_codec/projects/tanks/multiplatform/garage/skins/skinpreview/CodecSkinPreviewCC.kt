/*
 * Encodes and decodes a SkinPreviewCC, whose one preview field is an ImageResource handled by a
 * codec the protocol looks up in init. Unlike the other skin codecs, the lookup passes true, and
 * decode casts to a nullable ImageResource, so the preview can come back as null. A null
 * SkinPreviewCC itself is still refused by encode.
 */
package _codec.projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewCC

class CodecSkinPreviewCC() : ICodec {
	
	private lateinit var codec_preview: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_preview = protocol.getCodec(
			TypeCodecInfo(
				ImageResource::class, true
			)
		)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		var result = SkinPreviewCC()
		result.preview = codec_preview.decode(protocolBuffer) as alternativa.resources.types.ImageResource?
		
		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		var input = obj as SkinPreviewCC
		
		codec_preview.encode(protocolBuffer, input.preview)
	}
}
