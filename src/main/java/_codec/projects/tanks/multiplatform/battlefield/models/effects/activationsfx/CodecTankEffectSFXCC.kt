/*
 * Encodes a TankEffectSFXCC as a single list of EffectSFXRecordCC entries. The list codec is
 * requested from the protocol in init for a list whose element type is EffectSFXRecordCC. The
 * framing of the list and of each element comes from that codec, not from this class.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXCC

class CodecTankEffectSFXCC : ICodec {
	private lateinit var codec_effects : ICodec


	override fun init(protocol: IProtocol) {
		codec_effects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(EffectSFXRecordCC::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any? {
		val result = TankEffectSFXCC()
		// Generic type arguments are erased, so this cast only checks that the result is a List;
		// the element types are not checked here.
		result.effects = (codec_effects.decode(protocolBuffer) as List<EffectSFXRecordCC>)
		return result
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val testObject : TankEffectSFXCC = optionalObject as TankEffectSFXCC
		codec_effects.encode(protocolBuffer, testObject.effects)
	}


}
