/*
 * Maps ContainerTypeEnum values to and from one int in the buffer. encode writes the constant's
 * ordinal, and decode turns codes 0 to 7 back into constants through an explicit table. A value
 * only survives a round trip if the enum's declaration order matches that table.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

class CodecContainerTypeEnum : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		return when (val readInt = protocolBuffer.buffer.readInt()) {
			0 -> ContainerTypeEnum.LOOT_BOX
			1 -> ContainerTypeEnum.MOBILE
			2 -> ContainerTypeEnum.WEEKLY
			3 -> ContainerTypeEnum.OLD_WEEKLY
			4 -> ContainerTypeEnum.SKIN_BOX
			5 -> ContainerTypeEnum.TANKCOIN_BOX
			6 -> ContainerTypeEnum.SUPPLY_BOX
			7 -> ContainerTypeEnum.EVENT_BOX
			else -> {
				// Any code outside 0..7, such as 8 or -1, makes decode throw instead of falling
				// back to a default.
				throw Exception("Enum item not found for code $readInt")
			}
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val ordinal = (obj as ContainerTypeEnum).ordinal
		protocolBuffer.buffer.writeInt(ordinal)
	}

	override fun init(protocol: IProtocol) {
	}
}
