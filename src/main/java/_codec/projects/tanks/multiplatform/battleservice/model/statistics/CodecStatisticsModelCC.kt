/*
 * Converts a StatisticsModelCC to and from a ProtocolBuffer. init resolves one sub-codec for each
 * field that is not an int, and it must run before decode or encode. Both methods then walk the
 * fields in alphabetical order. They mix sub-codec calls with raw int reads and writes for fund,
 * maxPeopleCount and timeLeft. The two sequences must stay aligned, since a shift on either side
 * makes every later field decode from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelCC

class CodecStatisticsModelCC : ICodec {
    private lateinit var codec_battleName: ICodec
	private lateinit var codec_equipmentConstraintsMode: ICodec
	private lateinit var codec_limits: ICodec
	private lateinit var codec_mapName: ICodec
	private lateinit var codec_matchBattle: ICodec
	private lateinit var codec_modeName: ICodec
	private lateinit var codec_parkourMode: ICodec
	private lateinit var codec_running: ICodec
	private lateinit var codec_spectator: ICodec
	private lateinit var codec_suspiciousByIpUserIds: ICodec
	private lateinit var codec_suspiciousUserIds: ICodec
	private lateinit var codec_valuableRound: ICodec
    
	override fun init(protocol: IProtocol) {
        // battleName and equipmentConstraintsMode are the only codecs requested with true as the
        // second argument, and decode casts exactly these two to String?, so they may be null;
        // every other codec gets false and its result is cast to a non-null type.
        codec_battleName = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_equipmentConstraintsMode = protocol.getCodec(TypeCodecInfo(String::class, true))
		// The nested layout of limits is set by whatever codec the protocol holds for
		// BattleLimits, not here.
		codec_limits = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits::class, false))
		codec_mapName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_matchBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_modeName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_parkourMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_running = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_spectator = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// The two id lists get separate codec references even though their type info is identical.
		codec_suspiciousByIpUserIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		codec_suspiciousUserIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		codec_valuableRound = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = StatisticsModelCC()
		res.battleName = codec_battleName.decode(protocolBuffer) as String?
		res.equipmentConstraintsMode = codec_equipmentConstraintsMode.decode(protocolBuffer) as String?
		res.fund = protocolBuffer.buffer.readInt()
		res.limits = codec_limits.decode(protocolBuffer) as BattleLimits
		res.mapName = codec_mapName.decode(protocolBuffer) as String
		res.matchBattle = codec_matchBattle.decode(protocolBuffer) as Boolean
		// maxPeopleCount is a raw int between matchBattle and modeName, just as fund sits between
		// equipmentConstraintsMode and limits.
		res.maxPeopleCount = protocolBuffer.buffer.readInt()
		res.modeName = codec_modeName.decode(protocolBuffer) as String
		res.parkourMode = codec_parkourMode.decode(protocolBuffer) as Boolean
		res.running = codec_running.decode(protocolBuffer) as Boolean
		res.spectator = codec_spectator.decode(protocolBuffer) as Boolean
		res.suspiciousByIpUserIds = codec_suspiciousByIpUserIds.decode(protocolBuffer) as List<Long>
		res.suspiciousUserIds = codec_suspiciousUserIds.decode(protocolBuffer) as List<Long>
		// timeLeft, the last raw int, comes just before valuableRound, the final field; encode
		// ends with the same two in the same order.
		res.timeLeft = protocolBuffer.buffer.readInt()
		res.valuableRound = codec_valuableRound.decode(protocolBuffer) as Boolean

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null model throws before anything is written, so the buffer is not changed on this
        // path.
        if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
	}

        obj as StatisticsModelCC
		codec_battleName.encode(protocolBuffer, obj.battleName)
		codec_equipmentConstraintsMode.encode(protocolBuffer, obj.equipmentConstraintsMode)
		protocolBuffer.buffer.writeInt(obj.fund)
		codec_limits.encode(protocolBuffer, obj.limits)
		codec_mapName.encode(protocolBuffer, obj.mapName)
		codec_matchBattle.encode(protocolBuffer, obj.matchBattle)
		protocolBuffer.buffer.writeInt(obj.maxPeopleCount)
		codec_modeName.encode(protocolBuffer, obj.modeName)
		codec_parkourMode.encode(protocolBuffer, obj.parkourMode)
		codec_running.encode(protocolBuffer, obj.running)
		codec_spectator.encode(protocolBuffer, obj.spectator)
		codec_suspiciousByIpUserIds.encode(protocolBuffer, obj.suspiciousByIpUserIds)
		codec_suspiciousUserIds.encode(protocolBuffer, obj.suspiciousUserIds)
		protocolBuffer.buffer.writeInt(obj.timeLeft)
		codec_valuableRound.encode(protocolBuffer, obj.valuableRound)

    }
}
