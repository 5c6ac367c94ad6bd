/*
 * Converts BattleInfoData to and from a ProtocolBuffer in a fixed field order. The battle id goes
 * first as a raw long, and every other field goes through its own codec fetched in init. init must
 * run before decode or encode, since every codec field is lateinit. Both methods must handle the
 * fields in the same sequence, because the stream carries no field names.
 */
package _codec.projects.tanks.multiplatform.tanksservices.types.battle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class CodecBattleInfoData : ICodec {

    private lateinit var codec_inGroup: ICodec
    private lateinit var codec_mapName: ICodec
    private lateinit var codec_mode: ICodec
    private lateinit var codec_privateBattle: ICodec
    private lateinit var codec_proBattle: ICodec
    private lateinit var codec_range: ICodec

    override fun init(protocol:IProtocol) {
        codec_inGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Passing true here pairs with the nullable String? cast in decode. Map name, mode and
        // range are set up this way and may be null, while the boolean flags use false and may
        // not.
        codec_mapName = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_mode = protocol.getCodec(EnumCodecInfo(BattleMode::class, true))
        codec_privateBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_proBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_range = protocol.getCodec(TypeCodecInfo(Range::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = BattleInfoData()

        // Read straight from the buffer before any codec; encode writes it first too, which keeps
        // both sides aligned.
        data.battleId = protocolBuffer.buffer.readLong()
        data.inGroup = codec_inGroup.decode(protocolBuffer) as Boolean
        data.mapName = codec_mapName.decode(protocolBuffer) as String?
        data.mode = codec_mode.decode(protocolBuffer) as BattleMode?
        data.privateBattle = codec_privateBattle.decode(protocolBuffer) as Boolean
        data.proBattle = codec_proBattle.decode(protocolBuffer) as Boolean
        data.range = codec_range.decode(protocolBuffer) as Range?

        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the object as a whole must be non-null; its nullable fields are left to their own
        // codecs.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as BattleInfoData

        protocolBuffer.buffer.writeLong(data.battleId)
        codec_inGroup.encode(protocolBuffer, data.inGroup)
        codec_mapName.encode(protocolBuffer, data.mapName)
        codec_mode.encode(protocolBuffer, data.mode)
        codec_privateBattle.encode(protocolBuffer, data.privateBattle)
        codec_proBattle.encode(protocolBuffer, data.proBattle)
        codec_range.encode(protocolBuffer, data.range)
    }
}
