/*
 * Serializes a TerminatorCC to and from a protocol buffer as a fixed sequence: the RailgunCC part,
 * then the RocketLauncherCC part, then one float. init fetches the codecs for the two nested parts
 * from the protocol, so it must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

public class CodecTerminatorCC : ICodec {
	/**
	 * Set only by init; using decode or encode before init throws because this field is lateinit.
	 */
	private lateinit var codec_primaryCC : ICodec
	private lateinit var codec_secondaryCC : ICodec
	
	public override fun init(protocol: IProtocol) {
		codec_primaryCC = protocol.getCodec(TypeCodecInfo(RailgunCC::class, false))
		codec_secondaryCC = protocol.getCodec(TypeCodecInfo(RocketLauncherCC::class, false))
	}
	
	/**
	 * Reads in exactly the order encode writes, so any change of order must be made in both
	 * methods.
	 */
	public override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res : TerminatorCC = TerminatorCC()
		res.primaryCC = codec_primaryCC.decode(protocolBuffer) as RailgunCC
		res.secondaryCC = codec_secondaryCC.decode(protocolBuffer) as RocketLauncherCC
		// The kickback float follows both nested parts, so it is read only after they have
		// consumed their bytes.
		res.secondaryKickback = protocolBuffer.buffer.readFloat()
		return res
	}
	
	public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null value is rejected instead of being written.
		if (value == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
		val castedValue : TerminatorCC = value as TerminatorCC
		codec_primaryCC.encode(protocolBuffer, castedValue.primaryCC)
		codec_secondaryCC.encode(protocolBuffer, castedValue.secondaryCC)
		protocolBuffer.buffer.writeFloat(castedValue.secondaryKickback)
	}
}
