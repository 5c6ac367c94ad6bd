/*
 * Reads and writes a TankConfigurationCC as four raw longs in the order coloringId, droneId,
 * hullId, weaponId; it uses no sub-codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.configuration

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC

class CodecTankConfigurationCC : ICodec {

	override fun init(protocol: IProtocol) {
	}

	/**
	 * Each readLong consumes the next long, so this order must mirror encode exactly; swapping two
	 * lines would silently swap those ids.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val component_ = TankConfigurationCC()
		component_.coloringId = protocolBuffer.buffer.readLong()
		component_.droneId = protocolBuffer.buffer.readLong()
		component_.hullId = protocolBuffer.buffer.readLong()
		component_.weaponId = protocolBuffer.buffer.readLong()
		return component_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object throws here, before the cast.
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val component_ = obj as TankConfigurationCC
		protocolBuffer.buffer.writeLong(component_.coloringId)
		protocolBuffer.buffer.writeLong(component_.droneId)
		protocolBuffer.buffer.writeLong(component_.hullId)
		protocolBuffer.buffer.writeLong(component_.weaponId)
	}

}
