/*
 * Maps ContainerItemCategory to and from an int code with no delegate codecs, so init is empty.
 * Decode turns codes 0 to 5 into the six categories and throws on any other code. Encode writes
 * the value's ordinal.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

public class CodecContainerItemCategory: ICodec {
	
	override fun init(protocol:IProtocol) {
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val code = protocolBuffer.buffer.readInt()
		return when (code) {
			0 -> ContainerItemCategory.COMMON
			1 -> ContainerItemCategory.UNCOMMON
			2 -> ContainerItemCategory.RARE
			3 -> ContainerItemCategory.EPIC
			4 -> ContainerItemCategory.LEGENDARY
			5 -> ContainerItemCategory.EXOTIC
			else -> throw Exception("Enum item not found for code $code")
		}
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, optional:Any?) {
		if (optional == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// A value round-trips only if its ordinal equals its code in decode's table; for example,
		// EPIC must have ordinal 3.
		protocolBuffer.buffer.writeInt((optional as ContainerItemCategory).ordinal)
	}
	
}
