/*
 * Maps FlyingMode values to and from a single int on the buffer. Decode turns codes 0 to 4 into
 * FLY, ROLL, IMPACT, DROP and KILL by a fixed table, and encode writes the ordinal. A round trip
 * holds only while the enum keeps that declaration order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode

public class CodecFlyingMode(): ICodec {


    /**
     * Holds no sub-codecs, so there is nothing to set up.
     */
    override public fun init(protocol: IProtocol) {

    
     }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // An unknown code, such as 5, throws and ends the read.
        return when(code) {

                    
                        0 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode.FLY
                    
                        1 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode.ROLL
                    
                        2 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode.IMPACT
                    
                        3 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode.DROP
                    
                        4 -> projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode.KILL
                    
            else -> throw Exception("Enum item not found for code " + code)
        }
     }

    override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val realObj = obj as FlyingMode
        // Adding a constant to FlyingMode lets encode write a code, for example 5, that decode has
        // no entry for.
        protocolBuffer.buffer.writeInt(realObj.ordinal)
    
     }

}
