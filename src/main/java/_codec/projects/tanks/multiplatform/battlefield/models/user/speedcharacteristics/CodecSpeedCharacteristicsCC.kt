/*
 * Encodes SpeedCharacteristicsCC as thirteen raw floats written straight to the buffer: four base
 * values, four current values, then five deceleration, reverse and turn values. No nested codecs
 * are involved, so init is empty. decode and encode must list the fields in identical order,
 * because the wire format carries no names or tags.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsCC

class CodecSpeedCharacteristicsCC : ICodec {

    /**
     * Each readFloat takes four bytes, so one record spans 13 × 4 = 52 bytes; the base group ends
     * at byte 16 and the current group ends at byte 32.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = SpeedCharacteristicsCC()
        res.baseAcceleration = protocolBuffer.buffer.readFloat()
        res.baseSpeed = protocolBuffer.buffer.readFloat()
        res.baseTurnSpeed = protocolBuffer.buffer.readFloat()
        res.baseTurretRotationSpeed = protocolBuffer.buffer.readFloat()
        res.currentAcceleration = protocolBuffer.buffer.readFloat()
        res.currentSpeed = protocolBuffer.buffer.readFloat()
        res.currentTurnSpeed = protocolBuffer.buffer.readFloat()
        res.currentTurretRotationSpeed = protocolBuffer.buffer.readFloat()
        res.deceleration = protocolBuffer.buffer.readFloat()
        res.reverseAcceleration = protocolBuffer.buffer.readFloat()
        res.turnAcceleration = protocolBuffer.buffer.readFloat()
        res.turnDeceleration = protocolBuffer.buffer.readFloat()
        res.turnReverseAcceleration = protocolBuffer.buffer.readFloat()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data = obj as SpeedCharacteristicsCC
        // The write order mirrors decode exactly; inserting or moving a field here without the
        // same change in decode would shift every later value by four bytes.
        protocolBuffer.buffer.writeFloat(data.baseAcceleration)
        protocolBuffer.buffer.writeFloat(data.baseSpeed)
        protocolBuffer.buffer.writeFloat(data.baseTurnSpeed)
        protocolBuffer.buffer.writeFloat(data.baseTurretRotationSpeed)
        protocolBuffer.buffer.writeFloat(data.currentAcceleration)
        protocolBuffer.buffer.writeFloat(data.currentSpeed)
        protocolBuffer.buffer.writeFloat(data.currentTurnSpeed)
        protocolBuffer.buffer.writeFloat(data.currentTurretRotationSpeed)
        protocolBuffer.buffer.writeFloat(data.deceleration)
        protocolBuffer.buffer.writeFloat(data.reverseAcceleration)
        protocolBuffer.buffer.writeFloat(data.turnAcceleration)
        protocolBuffer.buffer.writeFloat(data.turnDeceleration)
        protocolBuffer.buffer.writeFloat(data.turnReverseAcceleration)
    }

    override fun init(protocol: IProtocol) {

    }
}
