/*
 * Converts PaintPackageCC to and from a ProtocolBuffer as an optional description string followed
 * by a required name string. init must run first, because it fills both lateinit sub-codecs from
 * the protocol. decode and encode then visit the fields in the same order, which keeps the byte
 * layout symmetric.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.paintpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageCC

class CodecPaintPackageCC: ICodec {
	private lateinit var codec_description: ICodec
	private lateinit var codec_name: ICodec
	
	override fun init(protocol: IProtocol) {
		// The true flag requests the nullable String codec, so description may be absent on the
		// wire, while name gets the non-nullable one.
		this.codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
		this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
	}
	
	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val newObject = PaintPackageCC()
		newObject.description = codec_description.decode(protocolBuffer) as String?
		newObject.name = codec_name.decode(protocolBuffer) as String
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is refused with an exception instead of being written.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castedObject = obj as PaintPackageCC

		codec_description.encode(protocolBuffer, castedObject.description)
		codec_name.encode(protocolBuffer, castedObject.name)

	}
	
}
