/*
 * Maps EffectCategory values to plain 32-bit integers on the wire; it uses no sub-codecs, so init
 * does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory

class CodecEffectCategory : ICodec {
	override fun init(protocol: IProtocol) {
	}


	override fun decode(protocolBuffer : ProtocolBuffer): Any? {
		val readInt = protocolBuffer.buffer.readInt()
		// Codes run from 0 for INVENTORY to 3 for OTHER; for example, 2 decodes to OVERDRIVE, and
		// any other code throws.
		return when (readInt) {
			0 -> EffectCategory.INVENTORY
			1 -> EffectCategory.BONUS
			2 -> EffectCategory.OVERDRIVE
			3 -> EffectCategory.OTHER
			else -> throw Exception("Enum item not found for code " + readInt)
		}
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// Writes the ordinal, so decode returns the same constant only while EffectCategory's
		// declaration order matches the codes above.
		val result = (optionalObject as EffectCategory).ordinal
		protocolBuffer.buffer.writeInt(result)
	}


}
