/*
 * Serializes KitPackageItemInfo as count, then crystalPrice, each written directly as an int,
 * followed by itemName through a string codec obtained in init. Only the name needs a sub-codec,
 * so init must run before the first call. decode reads the fields in the same order encode writes
 * them.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo

class CodecKitPackageItemInfo : ICodec {
    private lateinit var codec_itemName:ICodec

    override fun init(protocol: IProtocol) {
        codec_itemName = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = KitPackageItemInfo()
        // The two ints are read straight from the underlying buffer without going through any
        // codec.
        cc.count = protocolBuffer.buffer.readInt()
        cc.crystalPrice = protocolBuffer.buffer.readInt()
        cc.itemName = codec_itemName.decode(protocolBuffer) as String
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as KitPackageItemInfo
        protocolBuffer.buffer.writeInt(cc.count)
        protocolBuffer.buffer.writeInt(cc.crystalPrice)
        codec_itemName.encode(protocolBuffer, cc.itemName)
    }
}
