/*
 * Serializes an UpgradeParamsCC as an int level, a nested UpgradeParamsData, then four ints. Only
 * the nested data is handed to a separate codec, which is fetched in init. decode and encode must
 * keep the same field order. The nested codec consumes as many bytes as its own layout needs, so
 * the four trailing ints are found only after it finishes.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

class CodecUpgradeParamsCC : ICodec {

	private lateinit var codec_itemData : ICodec

	override fun init(protocol : IProtocol) {
		this.codec_itemData = protocol.getCodec(TypeCodecInfo(UpgradeParamsData::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val cc = UpgradeParamsCC()
		cc.currentLevel = protocolBuffer.buffer.readInt()
		cc.itemData = this.codec_itemData.decode(protocolBuffer) as UpgradeParamsData
		cc.remainingTimeInMS = protocolBuffer.buffer.readInt()
		cc.speedUpDiscount = protocolBuffer.buffer.readInt()
		cc.timeDiscount = protocolBuffer.buffer.readInt()
		cc.upgradeDiscount = protocolBuffer.buffer.readInt()
		return cc
	}

	/**
	 * A null object is rejected up front instead of being written, because nothing in this layout
	 * records that a value is absent.
	 */
	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as UpgradeParamsCC
		protocolBuffer.buffer.writeInt(cc.currentLevel)
		this.codec_itemData.encode(protocolBuffer, cc.itemData)
		protocolBuffer.buffer.writeInt(cc.remainingTimeInMS)
		protocolBuffer.buffer.writeInt(cc.speedUpDiscount)
		protocolBuffer.buffer.writeInt(cc.timeDiscount)
		protocolBuffer.buffer.writeInt(cc.upgradeDiscount)
	}
}
