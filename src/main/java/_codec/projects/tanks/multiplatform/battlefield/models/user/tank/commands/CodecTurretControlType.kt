/*
 * Converts TurretControlType to and from a 32-bit int. encode writes the ordinal, and decode looks
 * codes 0, 1 and 2 up in a fixed table. Reordering the enum's constants would make round-tripping
 * return a different constant.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class CodecTurretControlType : ICodec {
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // A code such as 3 or -1 has no entry and raises an exception that names the code.
        val code: Int = protocolBuffer.buffer.readInt()
        return when (code) {
            0 -> TurretControlType.ROTATION_DIRECTION
            1 -> TurretControlType.TARGET_ANGLE_LOCAL
            2 -> TurretControlType.TARGET_ANGLE_WORLD
            else -> throw Exception("Enum item not found for code ${code}")
        }
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as TurretControlType
        protocolBuffer.buffer.writeInt(castedObj.ordinal)
    }
    
}
