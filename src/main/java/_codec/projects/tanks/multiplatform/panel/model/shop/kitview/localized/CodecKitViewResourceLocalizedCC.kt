/*
 * Serializes and deserializes a KitViewResourceLocalizedCC as two localized image resources, one
 * after the other: the normal kit button, then its hover version. init must run first so that both
 * lateinit codec fields hold codecs from the protocol. decode and encode then hand each field to
 * its codec in the same fixed order, and that shared order is what keeps the layout readable.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.shop.kitview.localized.KitViewResourceLocalizedCC

class CodecKitViewResourceLocalizedCC : ICodec {

    private lateinit var codec_buttonKit: ICodec

    private lateinit var codec_buttonKitOver: ICodec

    override fun init(protocol: IProtocol) {
        codec_buttonKit = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
        codec_buttonKitOver = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any = KitViewResourceLocalizedCC().apply {
        buttonKit = codec_buttonKit.decode(protocolBuffer) as LocalizedImageResource
        buttonKitOver = codec_buttonKitOver.decode(protocolBuffer) as LocalizedImageResource
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = try {
        if (obj == null) {
            // A null object is rejected here rather than written, so a missing value has to be
            // handled by an optional codec higher up.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val realObj = obj as KitViewResourceLocalizedCC
        codec_buttonKit.encode(protocolBuffer, realObj.buttonKit)
        codec_buttonKitOver.encode(protocolBuffer, realObj.buttonKitOver)
    } catch (e: Exception) {
        throw e
    }
}
