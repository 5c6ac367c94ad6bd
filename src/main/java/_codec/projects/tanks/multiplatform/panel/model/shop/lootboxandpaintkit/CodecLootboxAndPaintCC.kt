/*
 * Reads and writes a LootboxAndPaintCC as six fields in a fixed order: button image, hover image,
 * crystal count, loot box preview, loot box count, paint preview. The four images go through
 * codecs that init fetches from the protocol, while the two counts are raw ints on the underlying
 * buffer. decode and encode must keep this exact sequence, because swapping two steps in one
 * without the other would misread every later field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.LootboxAndPaintCC

class CodecLootboxAndPaintCC : ICodec {

    private lateinit var codec_button: ICodec

    private lateinit var codec_buttonOver: ICodec

    private lateinit var codec_lootBoxPreview: ICodec

    private lateinit var codec_paintPreview: ICodec

    override fun init(protocol: IProtocol) {
        codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_lootBoxPreview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        // Unlike the other three image codecs, this one is requested with the flag set to true,
        // which matches the nullable cast where the paint preview is decoded.
        codec_paintPreview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any = LootboxAndPaintCC().apply {
        button = codec_button.decode(protocolBuffer) as ImageResource
        buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource
        crystalCount = protocolBuffer.buffer.readInt()
        lootBoxPreview = codec_lootBoxPreview.decode(protocolBuffer) as ImageResource
        lootboxCount = protocolBuffer.buffer.readInt()
        // Optional field: may be null
        paintPreview = codec_paintPreview.decode(protocolBuffer) as ImageResource?
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = try {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val realObj = obj as LootboxAndPaintCC
        codec_button.encode(protocolBuffer, realObj.button)
        codec_buttonOver.encode(protocolBuffer, realObj.buttonOver)
        protocolBuffer.buffer.writeInt(realObj.crystalCount)
        codec_lootBoxPreview.encode(protocolBuffer, realObj.lootBoxPreview)
        protocolBuffer.buffer.writeInt(realObj.lootboxCount)
        codec_paintPreview.encode(protocolBuffer, realObj.paintPreview)
    } catch (e: Exception) {
        throw e
    }
}
