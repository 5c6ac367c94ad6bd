/*
 * Converts a TargetHighlightingCC to and from a ProtocolBuffer. Its one enabled flag is read and
 * written by a Boolean codec that init fetches from the protocol, so init must be called before
 * either decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.TargetHighlightingCC

class CodecTargetHighlightingCC : ICodec {
	private lateinit var codec_enabled: ICodec

	override fun init(protocol: IProtocol) {
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc: TargetHighlightingCC = TargetHighlightingCC()
		// The cast assumes that the Boolean codec returns a Boolean; any other value fails with a
		// ClassCastException.
		cc.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as TargetHighlightingCC
		codec_enabled.encode(protocolBuffer, cc.enabled)
	}
}
