/*
 * Serializes a RotatingTurretCC, whose only content is a TurretStateCommand, by delegating both
 * directions to the codec that init obtains from the protocol. Nothing is written around the
 * nested value, so the bytes are exactly that command's encoding.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

public class CodecRotatingTurretCC : ICodec {
	/**
	 * Lateinit, so it must be set by init before decode or encode runs, or access throws.
	 */
	private lateinit var codec_turretState : ICodec
	
	public override fun init(protocol: IProtocol) {
		codec_turretState = protocol.getCodec(TypeCodecInfo(TurretStateCommand::class, false))
	}
	
	public override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res : RotatingTurretCC = RotatingTurretCC()
		res.turretState = codec_turretState.decode(protocolBuffer) as TurretStateCommand
		return res
	}
	
	public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null value is rejected, and a non-null value of another type fails the cast on the
		// next line.
		if (value == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
		val castedValue : RotatingTurretCC = value as RotatingTurretCC
		codec_turretState.encode(protocolBuffer, castedValue.turretState)
	}
}
