/*
 * Maps TankLogicState to and from a 32-bit int code. decode translates codes 0 to 4 through a
 * fixed table, while encode writes the enum's ordinal. The two agree only while the enum's
 * declaration order matches that table.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState

class CodecTankLogicState : ICodec {
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Any code outside 0..4, for example 7, throws an exception instead of yielding a default
        // state.
        val code: Int = protocolBuffer.buffer.readInt()
        return when (code) {
            0 -> TankLogicState.NEW
            1 -> TankLogicState.OUT_OF_GAME
            2 -> TankLogicState.ACTIVATING
            3 -> TankLogicState.ACTIVE
            4 -> TankLogicState.DEAD
            else -> throw Exception("Enum item not found for code ${code}")
        }
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as TankLogicState
        protocolBuffer.buffer.writeInt(castedObj.ordinal)
    }
    
}
