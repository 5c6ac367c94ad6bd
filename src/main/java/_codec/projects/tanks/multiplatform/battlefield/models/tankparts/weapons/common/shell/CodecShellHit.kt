/*
 * Converts a ShellHit to and from the buffer: a raw int shot id, then a list of ShellState, then a
 * list of TargetPosition. The element codecs are whatever the protocol returns for those two
 * types, wrapped in list codecs during init. init must run before any decode or encode call.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState

class CodecShellHit : ICodec {

	lateinit private var codec_states : ICodec
	lateinit private var codec_targets : ICodec

	override fun init(protocol : IProtocol) {
		// Each list codec is built from the element's type info nested inside ListCodecInfo.
		codec_states = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ShellState::class, false), false))
		codec_targets = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TargetPosition::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val res = ShellHit()
		
		res.shotId = protocolBuffer.buffer.readInt()
		// These list casts are unchecked. Generic erasure means the element types are not verified
		// when the cast runs.
		res.states = codec_states.decode(protocolBuffer) as List<ShellState>
		res.targets = codec_targets.decode(protocolBuffer) as List<TargetPosition>
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, objectValue : Any?) {
		if (objectValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = objectValue as ShellHit
		
		// The shot id goes first, matching decode, which reads it before either list.
		protocolBuffer.buffer.writeInt(obj.shotId)
		codec_states.encode(protocolBuffer, obj.states)
		codec_targets.encode(protocolBuffer, obj.targets)
	}
}
