/*
 * Converts a MachineGunCC to and from a ProtocolBuffer as eleven values in one fixed order, which
 * is the alphabetical order of the property names. Ten of the values are floats and ints read and
 * written directly on the buffer. The started flag is handed to a Boolean codec fetched in init,
 * so init must run before decode or encode, or the lateinit field throws. A field moved in one
 * method but not the other shifts every later value.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class CodecMachineGunCC : ICodec {
    private lateinit var codec_started : ICodec

	override fun init(protocol : IProtocol) {
        this.codec_started = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
        val cc = MachineGunCC()
        cc.maxRicochetAngle = protocolBuffer.buffer.readFloat()
		cc.maxRicochetCount = protocolBuffer.buffer.readInt()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		cc.shellSpeed = protocolBuffer.buffer.readFloat()
		cc.shotRange = protocolBuffer.buffer.readFloat()
		cc.spinDownTime = protocolBuffer.buffer.readInt()
		cc.spinUpTime = protocolBuffer.buffer.readInt()
        // The cast throws if the Boolean codec yields null or a non-Boolean, so decode aborts
        // instead of returning a half-filled object.
        cc.started = codec_started.decode(protocolBuffer) as Boolean
 		cc.state = protocolBuffer.buffer.readFloat()
		cc.temperatureHittingTime = protocolBuffer.buffer.readInt()
		cc.weaponTurnDecelerationCoeff = protocolBuffer.buffer.readFloat()
        return cc
    }

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		// Null is refused before anything is written, so no partial record reaches the buffer; a
		// non-null value of another type fails at the cast below instead.
		if(value == null){
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
        val castedValue = value as MachineGunCC
		protocolBuffer.buffer.writeFloat(castedValue.maxRicochetAngle)
		protocolBuffer.buffer.writeInt(castedValue.maxRicochetCount)
		protocolBuffer.buffer.writeFloat(castedValue.shellRadius)
		protocolBuffer.buffer.writeFloat(castedValue.shellSpeed)
		protocolBuffer.buffer.writeFloat(castedValue.shotRange)
		protocolBuffer.buffer.writeInt(castedValue.spinDownTime)
		protocolBuffer.buffer.writeInt(castedValue.spinUpTime)
		this.codec_started.encode(protocolBuffer, castedValue.started)
		protocolBuffer.buffer.writeFloat(castedValue.state)
		protocolBuffer.buffer.writeInt(castedValue.temperatureHittingTime)
		protocolBuffer.buffer.writeFloat(castedValue.weaponTurnDecelerationCoeff)
    }
}
