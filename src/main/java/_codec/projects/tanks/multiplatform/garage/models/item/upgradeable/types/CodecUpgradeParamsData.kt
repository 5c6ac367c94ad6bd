/*
 * Serializes an UpgradeParamsData as two int prices, a list of GaragePropertyParams, a double
 * speed-up coefficient, an int level count and a double time coefficient. Only the list goes
 * through a separate codec, which is fetched in init. The other fields are read and written
 * directly on the buffer in a fixed order that decode and encode share.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

class CodecUpgradeParamsData : ICodec {

	private lateinit var codec_properties : ICodec

	override fun init(protocol : IProtocol) {
		this.codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GaragePropertyParams::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val cc = UpgradeParamsData()
		cc.finalUpgradePrice = protocolBuffer.buffer.readInt()
		cc.initialUpgradePrice = protocolBuffer.buffer.readInt()
		// Each list element is decoded by the protocol's GaragePropertyParams codec, which itself
		// nests a list of PropertyData. One call here can therefore consume several levels of
		// nested data before the doubles and ints that follow.
		cc.properties = this.codec_properties.decode(protocolBuffer) as List<GaragePropertyParams>
		cc.speedUpCoeff = protocolBuffer.buffer.readDouble()
		cc.upgradeLevelsCount = protocolBuffer.buffer.readInt()
		cc.upgradeTimeCoeff = protocolBuffer.buffer.readDouble()
		return cc
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as UpgradeParamsData
		protocolBuffer.buffer.writeInt(cc.finalUpgradePrice)
		protocolBuffer.buffer.writeInt(cc.initialUpgradePrice)
		this.codec_properties.encode(protocolBuffer, cc.properties)
		protocolBuffer.buffer.writeDouble(cc.speedUpCoeff)
		protocolBuffer.buffer.writeInt(cc.upgradeLevelsCount)
		protocolBuffer.buffer.writeDouble(cc.upgradeTimeCoeff)
	}
}
