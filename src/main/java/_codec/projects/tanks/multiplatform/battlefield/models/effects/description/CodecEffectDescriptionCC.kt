/*
 * Serializes an EffectDescriptionCC as its category, then a raw int index, then the tank game
 * object. The category uses the codec the protocol returns for the EffectCategory enum, and the
 * tank uses the codec returned for IGameObject. Both are set in init, which must be called first.
 * decode and encode must keep the same field order, because this codec writes no field labels.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionCC

class CodecEffectDescriptionCC : ICodec {
	private lateinit var codec_category : ICodec
	private lateinit var codec_tank : ICodec


	override fun init(protocol: IProtocol) {
		codec_category = protocol.getCodec(EnumCodecInfo(EffectCategory::class, false))
		codec_tank = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any? {
		val result = EffectDescriptionCC()
		result.category = (codec_category.decode(protocolBuffer) as EffectCategory)
		// The index is read straight from the buffer as a 32-bit int, between the two delegated
		// fields.
		result.index = protocolBuffer.buffer.readInt()
		result.tank = (codec_tank.decode(protocolBuffer) as IGameObject)
		return result
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val testObject : EffectDescriptionCC = optionalObject as EffectDescriptionCC
		codec_category.encode(protocolBuffer, testObject.category)
		protocolBuffer.buffer.writeInt(testObject.index)
		codec_tank.encode(protocolBuffer, testObject.tank)
	}


}
