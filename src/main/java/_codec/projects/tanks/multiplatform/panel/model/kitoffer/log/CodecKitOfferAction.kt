/*
 * Maps KitOfferAction values to a single int on the wire and back; no sub-codecs are used, so init
 * is empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.kitoffer.log

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.kitoffer.log.KitOfferAction

class CodecKitOfferAction: ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The int read here picks the action by the companion codes 0, 1 and 2; any other value,
        // such as 7, throws "Enum item not found for code 7".
        return when(val code = protocolBuffer.buffer.readInt()) {
            BUY_BUTTON_CLICK_CODE -> {
                KitOfferAction.BUY_BUTTON_CLICK
            }
            PICTURE_CLICK_CODE -> {
                KitOfferAction.PICTURE_CLICK
            }
            EXIT_BUTTON_CLICK_CODE -> {
                KitOfferAction.EXIT_BUTTON_CLICK
            }
            else -> throw Exception("Enum item not found for code $code")
        }
	}

	override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
        if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Writes the enum's ordinal instead of looking up a companion code.
        protocolBuffer.buffer.writeInt((any as KitOfferAction).ordinal)
	}

	override fun init(protocol: IProtocol) {
	}


	companion object {
		private const val BUY_BUTTON_CLICK_CODE: Int = 0
		private const val PICTURE_CLICK_CODE: Int = 1
		private const val EXIT_BUTTON_CLICK_CODE: Int = 2

	}
}
