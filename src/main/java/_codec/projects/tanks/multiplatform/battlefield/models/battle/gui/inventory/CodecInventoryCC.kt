/*
 * Converts an InventoryCC, whose only field is the ultimateEnabled flag, to and from a
 * ProtocolBuffer. It does this through a Boolean codec that init takes from the protocol, so init
 * must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryCC

class CodecInventoryCC : ICodec {
	private lateinit var codec_ultimateEnabled: ICodec

	override fun init(protocol: IProtocol) {
		codec_ultimateEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc: InventoryCC = InventoryCC()
		cc.ultimateEnabled = codec_ultimateEnabled.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is refused with an exception rather than written, and the message points
		// to marking the field optional instead.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as InventoryCC
		codec_ultimateEnabled.encode(protocolBuffer, cc.ultimateEnabled)
	}
}
