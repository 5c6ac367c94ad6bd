/*
 * Reads and writes HitTraceData as a fixed sequence of seven floats and two strings. The floats go
 * straight through the underlying buffer. The two names pass through String codecs that init gets
 * from the protocol, so init must be called first. decode and encode visit the fields in identical
 * order. The shown order matches the property names sorted alphabetically.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData

/**
 * Codec for [HitTraceData].
 */
public class CodecHitTraceData : ICodec {
	/**
	 * Holds a separate codec handle for each name string. Both are resolved as non-optional String
	 * codecs.
	 */
	private lateinit var codec_killerTurretName: ICodec
	private lateinit var codec_targetHullName: ICodec

	override fun init(protocol: IProtocol) {
		codec_killerTurretName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_targetHullName = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	/**
	 * The floats carry no tags or lengths, so decode must mirror encode exactly. One extra or
	 * missing read shifts every later field; for example, dropping colorResistDamage would make
	 * hullResistDamage take the bytes of the old third float.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = HitTraceData()
		res.armorPreEffectDamage = protocolBuffer.buffer.readFloat()
		res.colorResistDamage = protocolBuffer.buffer.readFloat()
		res.hullResistDamage = protocolBuffer.buffer.readFloat()
		// The String codec consumes however many bytes its own format needs. origDamage is then
		// read from the position right after it.
		res.killerTurretName = codec_killerTurretName.decode(protocolBuffer) as String
		res.origDamage = protocolBuffer.buffer.readFloat()
		res.postHealth = protocolBuffer.buffer.readFloat()
		res.targetHealth = protocolBuffer.buffer.readFloat()
		res.targetHullName = codec_targetHullName.decode(protocolBuffer) as String
		res.weaponEffectsDamage = protocolBuffer.buffer.readFloat()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected before anything is written, so a failed call leaves the buffer
		// untouched.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objCasted = obj as HitTraceData
		protocolBuffer.buffer.writeFloat(objCasted.armorPreEffectDamage)
		protocolBuffer.buffer.writeFloat(objCasted.colorResistDamage)
		protocolBuffer.buffer.writeFloat(objCasted.hullResistDamage)
		codec_killerTurretName.encode(protocolBuffer, objCasted.killerTurretName)
		protocolBuffer.buffer.writeFloat(objCasted.origDamage)
		protocolBuffer.buffer.writeFloat(objCasted.postHealth)
		protocolBuffer.buffer.writeFloat(objCasted.targetHealth)
		codec_targetHullName.encode(protocolBuffer, objCasted.targetHullName)
		protocolBuffer.buffer.writeFloat(objCasted.weaponEffectsDamage)
	}
}
