/*
 * Converts BossRelationRole values to and from a single int in the protocol buffer: decode maps
 * the int it reads to an enum constant, and encode writes the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

class CodecBossRelationRole : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val code = protocolBuffer.buffer.readInt()
		// Only codes 0, 1 and 2 are accepted; any other int, such as 5, throws.
		return when (code) {
			0 -> BossRelationRole.VICTIM
			1 -> BossRelationRole.INCARNATION
			2 -> BossRelationRole.BOSS
			else -> throw Exception("Enum item not found for code " + code)
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		protocolBuffer.buffer.writeInt((obj as BossRelationRole).ordinal)
	}

}
