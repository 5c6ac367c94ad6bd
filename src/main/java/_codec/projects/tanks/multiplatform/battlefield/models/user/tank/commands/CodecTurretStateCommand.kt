/*
 * Serializes a turret state command as two raw floats interleaved with two nested codec values, in
 * the order controlInput, control type, direction, rotationSpeedNumber. init must be called first
 * to fill the lateinit codec fields. encode must keep the same order as decode so the reader finds
 * each field at the expected position.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

class CodecTurretStateCommand : ICodec {
    private lateinit var codecControlType: ICodec;
    private lateinit var codecRotationSpeedNumber: ICodec;
    
    /**
     * Both codecs are looked up once here and reused for every call. Calling decode or encode
     * before init fails on the uninitialized lateinit fields.
     */
    override fun init(protocol: IProtocol) {
        codecControlType = protocol.getCodec(EnumCodecInfo(TurretControlType::class, false));
        codecRotationSpeedNumber = protocol.getCodec(TypeCodecInfo(Byte::class, false));
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = TurretStateCommand()
        res.controlInput = protocolBuffer.buffer.readFloat()
        res.controlType = codecControlType.decode(protocolBuffer) as TurretControlType;
        res.direction = protocolBuffer.buffer.readFloat()
        // The decoded value is cast to Byte, so a nested codec that returns any other type makes
        // decode throw a ClassCastException.
        res.rotationSpeedNumber = codecRotationSpeedNumber.decode(protocolBuffer) as Byte;
        return res
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as TurretStateCommand
        protocolBuffer.buffer.writeFloat(castedObj.controlInput)
        codecControlType.encode(protocolBuffer, castedObj.controlType)
        protocolBuffer.buffer.writeFloat(castedObj.direction)
        codecRotationSpeedNumber.encode(protocolBuffer, castedObj.rotationSpeedNumber)
    }
    
}
