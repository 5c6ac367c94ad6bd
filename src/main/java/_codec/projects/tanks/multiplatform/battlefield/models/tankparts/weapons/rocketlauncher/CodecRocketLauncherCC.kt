/*
 * Converts a RocketLauncherCC to and from a ProtocolBuffer as eleven primitives: five floats and
 * six ints. They are read and written directly on the buffer in the alphabetical order of the
 * property names. With no nested codecs, init has nothing to fetch, and decode and encode do not
 * depend on it.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class CodecRocketLauncherCC : ICodec {

	override fun init(protocol : IProtocol) {
    }

	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
        val cc = RocketLauncherCC()
        cc.angularVelocity = protocolBuffer.buffer.readFloat()
		cc.boostPhaseDuration = protocolBuffer.buffer.readInt()
		cc.maxSpeed = protocolBuffer.buffer.readFloat()
		cc.minSpeed = protocolBuffer.buffer.readFloat()
		cc.salvoAimingGracePeriod = protocolBuffer.buffer.readInt()
		cc.salvoAimingTime = protocolBuffer.buffer.readInt()
		cc.salvoReloadTime = protocolBuffer.buffer.readInt()
		cc.salvoSize = protocolBuffer.buffer.readInt()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		cc.shotRange = protocolBuffer.buffer.readFloat()
		// Decode stops after this value, so any bytes that follow belong to whatever the caller
		// reads next.
		cc.timeBetweenShotsOfSalvo = protocolBuffer.buffer.readInt()
        return cc
    }

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		if(value == null){
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
        // A non-null value of another type throws here, before any write.
        val castedValue = value as RocketLauncherCC
		protocolBuffer.buffer.writeFloat(castedValue.angularVelocity)
		protocolBuffer.buffer.writeInt(castedValue.boostPhaseDuration)
		protocolBuffer.buffer.writeFloat(castedValue.maxSpeed)
		protocolBuffer.buffer.writeFloat(castedValue.minSpeed)
		protocolBuffer.buffer.writeInt(castedValue.salvoAimingGracePeriod)
		protocolBuffer.buffer.writeInt(castedValue.salvoAimingTime)
		protocolBuffer.buffer.writeInt(castedValue.salvoReloadTime)
		protocolBuffer.buffer.writeInt(castedValue.salvoSize)
		protocolBuffer.buffer.writeFloat(castedValue.shellRadius)
		protocolBuffer.buffer.writeFloat(castedValue.shotRange)
		// This codec writes only the values, with no names or lengths. A float written where
		// decode expects an int, or a swapped pair, silently corrupts every value after it.
		protocolBuffer.buffer.writeInt(castedValue.timeBetweenShotsOfSalvo)
    }
}
