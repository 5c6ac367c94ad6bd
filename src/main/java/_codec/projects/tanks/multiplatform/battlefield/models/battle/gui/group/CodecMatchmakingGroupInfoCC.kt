/*
 * Converts a MatchmakingGroupInfoCC to and from a ProtocolBuffer by handing each field to a
 * sub-codec taken from the protocol. init must run first so that the lateinit codecs are set.
 * decode and encode then handle groupUserIds before hasGroups, and both methods must keep that
 * same order for the bytes to line up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.group

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.group.MatchmakingGroupInfoCC

class CodecMatchmakingGroupInfoCC : ICodec {
	private lateinit var codec_groupUserIds: ICodec
	private lateinit var codec_hasGroups: ICodec

	override fun init(protocol: IProtocol) {
		// A list whose elements are non-optional Longs, which decode later casts back to
		// List<Long>.
		codec_groupUserIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		codec_hasGroups = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc: MatchmakingGroupInfoCC = MatchmakingGroupInfoCC()
		cc.groupUserIds = codec_groupUserIds.decode(protocolBuffer) as List<Long>
		cc.hasGroups = codec_hasGroups.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as MatchmakingGroupInfoCC
		codec_groupUserIds.encode(protocolBuffer, cc.groupUserIds)
		codec_hasGroups.encode(protocolBuffer, cc.hasGroups)
	}
}
