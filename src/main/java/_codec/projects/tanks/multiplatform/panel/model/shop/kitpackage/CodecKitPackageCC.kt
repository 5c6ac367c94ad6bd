/*
 * Reads and writes KitPackageCC as three fields in fixed order: a list of KitPackageItemInfo, a
 * name string, then a showDetails boolean. Each field goes through a sub-codec that init fetches
 * from the protocol, so init must run before decode or encode, or the lateinit fields throw.
 * decode must read the fields in the same order encode writes them, because nothing in the stream
 * labels them.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo

class CodecKitPackageCC : ICodec {
    private lateinit var codec_itemInfos:ICodec
    private lateinit var codec_name:ICodec
    private lateinit var codec_showDetails:ICodec

    override fun init(protocol: IProtocol) {
        // One codec handles the whole list, built from the element's type info. Each item is
        // handled by whatever codec the protocol provides for KitPackageItemInfo.
        codec_itemInfos = protocol.getCodec(ListCodecInfo(TypeCodecInfo(KitPackageItemInfo::class, false), false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_showDetails = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = KitPackageCC()
        cc.itemInfos = codec_itemInfos.decode(protocolBuffer) as List<projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo>
        cc.name = codec_name.decode(protocolBuffer) as String
        cc.showDetails = codec_showDetails.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as KitPackageCC
        codec_itemInfos.encode(protocolBuffer, cc.itemInfos)
        codec_name.encode(protocolBuffer, cc.name)
        codec_showDetails.encode(protocolBuffer, cc.showDetails)
    }
}
