/*
 * Converts an ItemDevicesCC to and from the buffer as three values in a fixed order:
 * devicesAvailable, preview, sale. init obtains one codec per field from the protocol: two for
 * Boolean and one for ImageResource. init must therefore run before any decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC

class CodecItemDevicesCC : ICodec {
	private lateinit var codec_devicesAvailable: ICodec
	private lateinit var codec_preview: ICodec
	private lateinit var codec_sale: ICodec

	override fun init(protocol: IProtocol) {
		codec_devicesAvailable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// preview is optional and may be decoded as null
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_sale = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ItemDevicesCC()
		cc.devicesAvailable = codec_devicesAvailable.decode(protocolBuffer) as Boolean
		// The nullable cast lets an absent preview pass through as null. The Boolean casts on
		// either side of it would fail on null.
		cc.preview = codec_preview.decode(protocolBuffer) as ImageResource?
		cc.sale = codec_sale.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as ItemDevicesCC
		codec_devicesAvailable.encode(protocolBuffer, cc.devicesAvailable)
		// cc.preview may be null at this point. The optional codec from init accepts it, even
		// though the check at the start of encode rejects a null object.
		codec_preview.encode(protocolBuffer, cc.preview)
		codec_sale.encode(protocolBuffer, cc.sale)
	}
}
