/*
 * Converts a ShotgunShotCC to and from a protocol buffer as two raw ints, magazineReloadTime then
 * magazineSize. It has no nested codecs, so init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC

class CodecShotgunShotCC : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val codec = ShotgunShotCC()
		// Reads must follow the order in which encode writes. Both values are plain ints, so
		// swapping these lines would silently swap the values.
		codec.magazineReloadTime = protocolBuffer.buffer.readInt()
		codec.magazineSize = protocolBuffer.buffer.readInt()
		return codec
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is rejected rather than encoded; the message points to the @ProtocolOptional
		// annotation for fields that may be null.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codec = obj as ShotgunShotCC
		protocolBuffer.buffer.writeInt(codec.magazineReloadTime)
		protocolBuffer.buffer.writeInt(codec.magazineSize)
	}

	override fun init(protocol: IProtocol) {

	}
}
