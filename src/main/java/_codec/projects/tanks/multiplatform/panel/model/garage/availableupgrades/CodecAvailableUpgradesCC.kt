/*
 * Serializes AvailableUpgradesCC, a wrapper around a list of AvailableUpgradeItem, by passing that
 * list to a list codec taken from the protocol in init. Each element is handled by whatever codec
 * the protocol provides for AvailableUpgradeItem.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.availableupgrades

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.garage.availableupgrades.AvailableUpgradeItem
import projects.tanks.multiplatform.panel.model.garage.availableupgrades.AvailableUpgradesCC

class CodecAvailableUpgradesCC : ICodec
{
	private lateinit var codec_availableUpgradeItems:ICodec
	
	override fun init(protocol: IProtocol) {
		codec_availableUpgradeItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(AvailableUpgradeItem::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val v = AvailableUpgradesCC()
		// Kotlin does not check element types in this cast, so a list holding the wrong element
		// type would only fail later, when one of its items is used.
		v.availableUpgradeItems = codec_availableUpgradeItems.decode(protocolBuffer) as List<AvailableUpgradeItem>
		return v
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null wrapper is rejected before anything is written, so the buffer stays unchanged on
		// this failure.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val v = obj as AvailableUpgradesCC
		codec_availableUpgradeItems.encode(protocolBuffer, v.availableUpgradeItems)
	}
}
