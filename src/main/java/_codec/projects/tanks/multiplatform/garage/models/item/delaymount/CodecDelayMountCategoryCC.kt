/*
 * Serializes DelayMountCategoryCC as four plain ints in a fixed order: armor, drone, resistance,
 * weapon. No sub-codecs are needed, so init is empty and decode and encode work even if it is
 * never called.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.delaymount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC

class CodecDelayMountCategoryCC : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = DelayMountCategoryCC()
		// These reads must follow the same order as the writes in encode. Swapping two lines would
		// silently put, for example, the drone delay into the armor field without raising any
		// error.
		cc.delayMountArmorInSec = protocolBuffer.buffer.readInt()
		cc.delayMountDroneInSec = protocolBuffer.buffer.readInt()
		cc.delayMountResistanceInSec = protocolBuffer.buffer.readInt()
		cc.delayMountWeaponInSec = protocolBuffer.buffer.readInt()
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as DelayMountCategoryCC
		protocolBuffer.buffer.writeInt(cc.delayMountArmorInSec)
		protocolBuffer.buffer.writeInt(cc.delayMountDroneInSec)
		protocolBuffer.buffer.writeInt(cc.delayMountResistanceInSec)
		protocolBuffer.buffer.writeInt(cc.delayMountWeaponInSec)
	}

	override fun init(protocol: IProtocol) {
	}
}
