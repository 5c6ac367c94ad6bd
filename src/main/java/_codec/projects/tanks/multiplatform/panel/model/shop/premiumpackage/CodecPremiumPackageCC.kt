/*
 * Stores PremiumPackageCC as one int, durationInDays, written and read directly on the raw buffer.
 * It needs no sub-codecs, so init does nothing and encode and decode work whether or not it was
 * called.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.premiumpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageCC

class CodecPremiumPackageCC: ICodec {
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val newObject = PremiumPackageCC()
		// Exactly one int makes up the whole object, so decode must read no more than encode
		// writes.
		newObject.durationInDays = protocolBuffer.getBuffer().readInt()
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castedObject = obj as PremiumPackageCC

		protocolBuffer.getBuffer().writeInt(castedObject.durationInDays)

	}
	
	override fun init(protocol: IProtocol) {
	}
}
