/*
 * Reads and writes a ThunderCC as three floats in a fixed order: shell radius, shot range, speed.
 * No nested codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC

public class CodecThunderCC : ICodec {
	
	public override fun init(protocol: IProtocol) {}
	
	/**
	 * Order must match encode; if encode wrote speed second, decode would store that value as
	 * shotRange.
	 */
	public override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res : ThunderCC = ThunderCC()
		res.shellRadius = protocolBuffer.buffer.readFloat()
		res.shotRange = protocolBuffer.buffer.readFloat()
		res.speed = protocolBuffer.buffer.readFloat()
		return res
	}
	
	public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null value is rejected rather than written.
		if (value == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
		val castedValue : ThunderCC = value as ThunderCC
		protocolBuffer.buffer.writeFloat(castedValue.shellRadius)
		protocolBuffer.buffer.writeFloat(castedValue.shotRange)
		protocolBuffer.buffer.writeFloat(castedValue.speed)
	}
}
