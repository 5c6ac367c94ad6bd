/*
 * Serializes a KitBundleViewCC in this order: two button images, a list of image blocks, four raw
 * ints for the price label, and a list of text blocks. The images and lists go through sub-codecs
 * resolved in init, which must be called before decode or encode. The ints skip the codecs and go
 * straight to the buffer. Because the format is purely positional, any field that is added or
 * moved must change decode and encode together.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CCBundleText
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage

class CodecKitBundleViewCC : ICodec {
    private lateinit var codec_button: ICodec

    private lateinit var codec_buttonOver: ICodec

    private lateinit var codec_imageBlocks: ICodec

    private lateinit var codec_textBlocks: ICodec

    override fun init(protocol: IProtocol) {
        val source = protocol
        codec_button = source.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_buttonOver = source.getCodec(TypeCodecInfo(ImageResource::class, true))
        // Each list is built from the element's type info wrapped in ListCodecInfo. Both flags are
        // false here, unlike the true flag used for the two images, which decode casts to nullable
        // ImageResource.
        codec_imageBlocks = source.getCodec(ListCodecInfo(TypeCodecInfo(BundleImage::class, false), false))
        codec_textBlocks = source.getCodec(ListCodecInfo(TypeCodecInfo(CCBundleText::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = KitBundleViewCC()
        result.button = codec_button.decode(protocolBuffer) as ImageResource?
        result.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource?
        result.imageBlocks = codec_imageBlocks.decode(protocolBuffer) as List<BundleImage>
        // The four price-label ints are read in the order color, font size, X, Y. This matches the
        // order of the writes in encode.
        result.priceLabelColor = protocolBuffer.buffer.readInt()
        result.priceLabelFontPercentSize = protocolBuffer.buffer.readInt()
        result.priceLabelPositionPercentX = protocolBuffer.buffer.readInt()
        result.priceLabelPositionPercentY = protocolBuffer.buffer.readInt()
        result.textBlocks = codec_textBlocks.decode(protocolBuffer) as List<CCBundleText>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val model = value as KitBundleViewCC
        // A null button or buttonOver is handed to the image codecs set up with the true flag.
        // Only a null model as a whole is rejected above.
        codec_button.encode(protocolBuffer, model.button)
        codec_buttonOver.encode(protocolBuffer, model.buttonOver)
        codec_imageBlocks.encode(protocolBuffer, model.imageBlocks)
        val colorBuffer = protocolBuffer.buffer
        colorBuffer.writeInt(model.priceLabelColor)
        val fontSizeBuffer = protocolBuffer.buffer
        fontSizeBuffer.writeInt(model.priceLabelFontPercentSize)
        val positionXBuffer = protocolBuffer.buffer
        positionXBuffer.writeInt(model.priceLabelPositionPercentX)
        val positionYBuffer = protocolBuffer.buffer
        positionYBuffer.writeInt(model.priceLabelPositionPercentY)
        codec_textBlocks.encode(protocolBuffer, model.textBlocks)
    }
}
