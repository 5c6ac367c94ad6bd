/*
 * Serializes a TargetTankDamage as a float damage amount, followed by the indicator type and the
 * target game object; those last two are handled by codecs fetched from the protocol in init.
 * Decode builds a fresh component and fills it in that same order, and encode writes it back
 * identically, so the two methods must stay aligned.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.TargetTankDamage

class CodecTargetTankDamage : ICodec {
	private lateinit var codec_damageIndicatorType: ICodec
	private lateinit var codec_target: ICodec

	/**
	 * Must run before decode or encode, both of which use these two lateinit fields.
	 */
	override fun init(protocol: IProtocol) {
		codec_damageIndicatorType = protocol.getCodec(EnumCodecInfo(DamageIndicatorType::class, false))
		codec_target = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val component_ = TargetTankDamage()
		// The float is read first, so the enum codec reads the bytes that follow it.
		component_.damageAmount = protocolBuffer.buffer.readFloat()
		component_.damageIndicatorType = codec_damageIndicatorType.decode(protocolBuffer) as DamageIndicatorType
		component_.target = codec_target.decode(protocolBuffer) as IGameObject
		return component_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val component_ = obj as TargetTankDamage
		protocolBuffer.buffer.writeFloat(component_.damageAmount)
		codec_damageIndicatorType.encode(protocolBuffer, component_.damageIndicatorType)
		codec_target.encode(protocolBuffer, component_.target)
	}

}
