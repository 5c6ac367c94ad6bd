/*
 * Serializes a TemporaryItemCC as a boolean followed by two ints. The boolean goes through a codec
 * supplied by the protocol, and the ints are written straight to the underlying buffer. decode
 * reads the fields in exactly the order encode writes them, so reordering either side shifts every
 * later value.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.temporary

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC

class CodecTemporaryItemCC : ICodec {

	private lateinit var codec_infinityLifetimeItem : ICodec

	override fun init(protocol : IProtocol) {
		this.codec_infinityLifetimeItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val cc = TemporaryItemCC()
		cc.infinityLifetimeItem = this.codec_infinityLifetimeItem.decode(protocolBuffer) as Boolean
		// Both durations are raw ints read without range checks, so zero or negative values pass
		// through unchanged.
		cc.lifeTimeInSec = protocolBuffer.buffer.readInt()
		cc.remainingTimeInSec = protocolBuffer.buffer.readInt()
		return cc
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as TemporaryItemCC
		this.codec_infinityLifetimeItem.encode(protocolBuffer, cc.infinityLifetimeItem)
		protocolBuffer.buffer.writeInt(cc.lifeTimeInSec)
		protocolBuffer.buffer.writeInt(cc.remainingTimeInSec)
	}
}
