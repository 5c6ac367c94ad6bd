/*
 * Maps FlagState values to and from a single int on the buffer. Decode uses a fixed table for
 * codes 0 to 4, while encode writes the enum ordinal. The two agree only while FlagState declares
 * its constants in the table's order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState

public class CodecFlagState(): ICodec {


    /**
     * No sub-codecs are needed, so init does nothing.
     */
    override public fun init(protocol: IProtocol) {

    
     }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // Any code outside 0 to 4, for example 5 or -1, throws instead of returning null.
        return when(code) {

                    
                        0 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState.AT_BASE
                    
                        1 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState.DROPPED
                    
                        2 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState.CARRIED
                    
                        3 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState.EXILED
                    
                        4 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState.FLYING
                    
            else -> throw Exception("Enum item not found for code " + code)
        }
     }

    override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val realObj = obj as FlagState
        // For example, if CARRIED is the third constant, its ordinal 2 is written, and decode maps
        // 2 back to CARRIED.
        protocolBuffer.buffer.writeInt(realObj.ordinal)
    
     }

}
