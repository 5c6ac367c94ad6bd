/*
 * Serializes a MapInfoCC to and from a ProtocolBuffer as a fixed, untagged sequence of ten fields.
 * init fetches one sub-codec per codec-backed field, using enum codec info for both MapTheme
 * fields and for the BattleMode list elements. It must run before decode or encode, since the
 * lateinit codecs are unset until then. mapId and maxPeople skip the codec table and go through
 * the raw buffer as a long and a short. encode mirrors decode step for step, so the field order in
 * the two methods has to stay identical.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleselect.model.map.MapInfoCC
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

class CodecMapInfoCC : ICodec {
	private lateinit var codec_defaultTheme: ICodec
	private lateinit var codec_enabled: ICodec
	private lateinit var codec_mapName: ICodec
	private lateinit var codec_matchmakingMark: ICodec
	private lateinit var codec_preview: ICodec
	private lateinit var codec_rankLimit: ICodec
	private lateinit var codec_supportedModes: ICodec
	private lateinit var codec_theme: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_defaultTheme = protocol.getCodec(EnumCodecInfo(MapTheme::class, false))
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_mapName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_matchmakingMark = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_rankLimit = protocol.getCodec(TypeCodecInfo(Range::class, false))
		// Each element of supportedModes is handled by the BattleMode enum codec inside the list
		// codec.
		codec_supportedModes = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattleMode::class, false), false))
		codec_theme = protocol.getCodec(EnumCodecInfo(MapTheme::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = MapInfoCC()
		cc.defaultTheme = codec_defaultTheme.decode(protocolBuffer) as MapTheme
		cc.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		// mapId is read as a raw long directly after enabled, so its position depends on every
		// earlier codec consuming exactly its own bytes.
		cc.mapId = protocolBuffer.buffer.readLong()
		cc.mapName = codec_mapName.decode(protocolBuffer) as String
		cc.matchmakingMark = codec_matchmakingMark.decode(protocolBuffer) as Boolean
		cc.maxPeople = protocolBuffer.buffer.readShort()
		cc.preview = codec_preview.decode(protocolBuffer) as ImageResource
		cc.rankLimit = codec_rankLimit.decode(protocolBuffer) as Range
		cc.supportedModes = codec_supportedModes.decode(protocolBuffer) as List<BattleMode>
		// theme and defaultTheme use the same enum codec info but are separate values, read last
		// and first in the stream.
		cc.theme = codec_theme.decode(protocolBuffer) as MapTheme

		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null input throws before anything is written, so no partial record is emitted for it.
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc: MapInfoCC = obj as MapInfoCC
		
		codec_defaultTheme.encode(protocolBuffer, cc.defaultTheme)
		codec_enabled.encode(protocolBuffer, cc.enabled)
		protocolBuffer.buffer.writeLong(cc.mapId)
		codec_mapName.encode(protocolBuffer, cc.mapName)
		codec_matchmakingMark.encode(protocolBuffer, cc.matchmakingMark)
		// maxPeople is a Short; decode reads it back with readShort.
		protocolBuffer.buffer.writeShort(cc.maxPeople)
		codec_preview.encode(protocolBuffer, cc.preview)
		codec_rankLimit.encode(protocolBuffer, cc.rankLimit)
		codec_supportedModes.encode(protocolBuffer, cc.supportedModes)
		codec_theme.encode(protocolBuffer, cc.theme)
	}
}
