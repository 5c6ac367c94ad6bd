/*
 * Serializes a tank's client configuration field by field. Health and the two correction
 * thresholds are read and written directly on the buffer, while the local flag, logic state,
 * optional tank state and team go through nested codecs. init must run before decode or encode,
 * because it fills the lateinit codec fields. decode and encode walk the same field order, which
 * is what keeps the stream aligned.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.TankCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecTankCC : ICodec {
    private lateinit var codecLocal: ICodec;
    private lateinit var codecLogicState: ICodec;
    private lateinit var codecTankState: ICodec;
    private lateinit var codecTeam: ICodec;
    
    /**
     * Nested codecs are resolved once here and reused on every call. Only the TankState codec is
     * requested with true as its second argument, which matches the nullable tankState field.
     */
    override fun init(protocol: IProtocol) {
        codecLocal = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
        codecLogicState = protocol.getCodec(EnumCodecInfo(TankLogicState::class, false));
        codecTankState = protocol.getCodec(TypeCodecInfo(TankState::class, true));
        codecTeam = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false));
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = TankCC()
        // Health travels as a 16-bit short read straight from the buffer, not through a codec.
        res.health = protocolBuffer.buffer.readShort()
        res.local = codecLocal.decode(protocolBuffer) as Boolean;
        res.logicState = codecLogicState.decode(protocolBuffer) as TankLogicState;
        res.movementDistanceBorderUntilTankCorrection = protocolBuffer.buffer.readInt()
        res.movementTimeoutUntilTankCorrection = protocolBuffer.buffer.readInt()
        // tank state is optional and may be absent
        res.tankState = codecTankState.decode(protocolBuffer) as TankState?;
        res.team = codecTeam.decode(protocolBuffer) as BattleTeam;
        return res
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as TankCC
        protocolBuffer.buffer.writeShort(castedObj.health)
        codecLocal.encode(protocolBuffer, castedObj.local)
        codecLogicState.encode(protocolBuffer, castedObj.logicState)
        protocolBuffer.buffer.writeInt(castedObj.movementDistanceBorderUntilTankCorrection)
        protocolBuffer.buffer.writeInt(castedObj.movementTimeoutUntilTankCorrection)
        // Writes fields in exactly the decode order. Moving any line here or in decode would shift
        // every field after it.
        codecTankState.encode(protocolBuffer, castedObj.tankState)
        codecTeam.encode(protocolBuffer, castedObj.team)
    }
    
}
