/*
 * Reads and writes a CountableItemCC as a raw int count followed by a Boolean flag. The flag goes
 * through a codec that init fetches from the protocol. Decode and encode must keep the same field
 * order, and init has to run first.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.countable

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC

class CodecCountableItemCC : ICodec {
	private lateinit var codec_hideIfCountEqualZero: ICodec

	override fun init(protocol: IProtocol) {
		codec_hideIfCountEqualZero = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = CountableItemCC()
		// The count is read straight from the buffer, so any int is accepted here, including zero
		// and negative values.
		cc.count = protocolBuffer.buffer.readInt()
		cc.hideIfCountEqualZero = codec_hideIfCountEqualZero.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as CountableItemCC
		protocolBuffer.buffer.writeInt(cc.count)
		codec_hideIfCountEqualZero.encode(protocolBuffer, cc.hideIfCountEqualZero)
	}
}
