/*
 * Serializes round parameters as one field, reArmorEnabled, through the Boolean codec that the
 * protocol supplies. init has to run first, because decode and encode both use the lateinit codec
 * and would throw UninitializedPropertyAccessException before it is set.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.BattleRoundParameters

class CodecBattleRoundParameters : ICodec {
    private lateinit var codecReArmorEnabled: ICodec
    override fun init(protocol: IProtocol) {
        codecReArmorEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
    	// Builds a fresh object and fills its single field from the next Boolean the delegated
    	// codec reads.
    	return BattleRoundParameters().apply {
    		this.reArmorEnabled = codecReArmorEnabled.decode(protocolBuffer) as Boolean
    	}
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as BattleRoundParameters
         codecReArmorEnabled.encode(protocolBuffer, obj.reArmorEnabled)
    }

}
