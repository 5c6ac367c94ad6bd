/*
 * Encodes KitViewResourceCC as two image resources, buttonKit then buttonKitOver, each through a
 * codec resolved in init from the same ImageResource type info. Order matters because the stream
 * carries no field markers, so decode puts the first resource it reads into buttonKit and the
 * second into buttonKitOver.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewResourceCC

class CodecKitViewResourceCC : ICodec {
    private lateinit var codec_buttonKit:ICodec
    private lateinit var codec_buttonKitOver:ICodec

    override fun init(protocol: IProtocol) {
        codec_buttonKit = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_buttonKitOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = KitViewResourceCC()
        cc.buttonKit = codec_buttonKit.decode(protocolBuffer) as ImageResource
        cc.buttonKitOver = codec_buttonKitOver.decode(protocolBuffer) as ImageResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null KitViewResourceCC throws before either resource is written, so the buffer is left
        // untouched.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as KitViewResourceCC
        codec_buttonKit.encode(protocolBuffer, cc.buttonKit)
        codec_buttonKitOver.encode(protocolBuffer, cc.buttonKitOver)
    }
}
