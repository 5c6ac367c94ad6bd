/*
 * Serializes a DonationData as a list of GoodsInfoData entries followed by a long time value. init
 * builds the list codec from the GoodsInfoData type info, so each element is encoded by whatever
 * codec the protocol holds for that type.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

class CodecDonationData() : ICodec {
    lateinit private var codec_goods: ICodec

    override fun init(protocol: IProtocol) {
        codec_goods = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GoodsInfoData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val data = DonationData()
        // The list comes first and the long after it. The time can only be read once the list
        // codec has consumed all of its entries, so encode must keep this same order.
        data.goods = codec_goods.decode(protocolBuffer) as List<GoodsInfoData>
        data.time = protocolBuffer.buffer.readLong()
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as DonationData
        codec_goods.encode(protocolBuffer, data.goods)
        protocolBuffer.buffer.writeLong(data.time)
    }

}
