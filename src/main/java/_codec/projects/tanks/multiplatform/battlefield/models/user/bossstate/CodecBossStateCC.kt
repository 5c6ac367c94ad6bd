/*
 * Serializes a BossStateCC component field by field in a fixed order: enabled, hullId, local,
 * role, weaponId. init must run first, because it fetches the Boolean and enum sub-codecs that
 * decode and encode delegate to, while the two id fields are written directly as longs. Decode and
 * encode must keep the same field order, or every field after a mismatch is read from the wrong
 * bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossStateCC

class CodecBossStateCC : ICodec {
	private lateinit var codec_enabled: ICodec
	private lateinit var codec_local: ICodec
	private lateinit var codec_role: ICodec

	/**
	 * Must be called before any decode or encode, since the lateinit codec fields are otherwise
	 * unset and reading them throws.
	 */
	override fun init(protocol: IProtocol) {
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_role = protocol.getCodec(EnumCodecInfo(BossRelationRole::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val component_ = BossStateCC()
		component_.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		component_.hullId = protocolBuffer.buffer.readLong()
		component_.local = codec_local.decode(protocolBuffer) as Boolean
		component_.role = codec_role.decode(protocolBuffer) as BossRelationRole
		component_.weaponId = protocolBuffer.buffer.readLong()
		return component_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val component_ = obj as BossStateCC
		codec_enabled.encode(protocolBuffer, component_.enabled)
		protocolBuffer.buffer.writeLong(component_.hullId)
		codec_local.encode(protocolBuffer, component_.local)
		codec_role.encode(protocolBuffer, component_.role)
		protocolBuffer.buffer.writeLong(component_.weaponId)
	}

}
