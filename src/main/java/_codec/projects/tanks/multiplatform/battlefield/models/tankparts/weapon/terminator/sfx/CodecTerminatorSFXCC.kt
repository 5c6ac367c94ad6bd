/*
 * Converts a TerminatorSFXCC to and from a protocol buffer as three sound resources in a fixed
 * order: closed, opened, servo. init asks the protocol for a non-optional SoundResource codec once
 * per field. decode and encode then hand each field to its own codec in that same order, so init
 * must come before either call.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXCC

public class CodecTerminatorSFXCC : ICodec {
	/**
	 * All three codec fields are for the same SoundResource type, and each is filled by its own
	 * request in init.
	 */
	private lateinit var codec_closedSound : ICodec
	private lateinit var codec_openedSound : ICodec
	private lateinit var codec_servoSound : ICodec
	
	public override fun init(protocol: IProtocol) {
		codec_closedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_openedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_servoSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}
	
	/**
	 * Field order must match encode; if two sounds were swapped on one side only, closed and
	 * opened sounds would be exchanged.
	 */
	public override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res : TerminatorSFXCC = TerminatorSFXCC()
		res.closedSound = codec_closedSound.decode(protocolBuffer) as SoundResource
		res.openedSound = codec_openedSound.decode(protocolBuffer) as SoundResource
		res.servoSound = codec_servoSound.decode(protocolBuffer) as SoundResource
		return res
	}
	
	public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null value is rejected rather than written.
		if (value == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
		val castedValue : TerminatorSFXCC = value as TerminatorSFXCC
		codec_closedSound.encode(protocolBuffer, castedValue.closedSound)
		codec_openedSound.encode(protocolBuffer, castedValue.openedSound)
		codec_servoSound.encode(protocolBuffer, castedValue.servoSound)
	}
}
