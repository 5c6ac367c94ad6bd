/*
 * Turns a ShowcaseViewCC into bytes and back by handing each of its six fields to a sub-codec that
 * init fetches from the protocol. init must run before decode or encode, because the codec fields
 * are lateinit and reading them earlier throws. decode and encode visit the fields in the same
 * fixed order: button, buttonOver, imageBlocks, priceLabel, priceWithDiscountLabel and textBlocks.
 * The wire layout is just that sequence, so both methods must keep it in step.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock

class CodecShowcaseViewCC : ICodec {
	lateinit private var codec_button:ICodec
	lateinit private var codec_buttonOver:ICodec
	lateinit private var codec_imageBlocks:ICodec
	lateinit private var codec_priceLabel:ICodec
	lateinit private var codec_priceWithDiscountLabel:ICodec
	lateinit private var codec_textBlocks:ICodec

	override fun init(protocol:IProtocol) {
		// Codec infos built with true are read back in decode as nullable types, such as
		// ImageResource?. Infos built with false come back as non-null lists.
		codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		// Both the list and its CCShowcaseImage elements are requested with false, so decode casts
		// the result to a non-null List.
		codec_imageBlocks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CCShowcaseImage::class, false), false))
		codec_priceLabel = protocol.getCodec(TypeCodecInfo(ShowcaseSpecialTextBlock::class, true))
		codec_priceWithDiscountLabel = protocol.getCodec(TypeCodecInfo(ShowcaseSpecialTextBlock::class, true))
		codec_textBlocks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CCShowcaseText::class, false), false))
	}

	/**
	 * The buffer carries no field tags, so each sub-codec reads straight after the previous one.
	 * Swapping any two lines here without the matching change in encode would misread every field
	 * that follows.
	 */
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val result = ShowcaseViewCC()
		result.button = codec_button.decode(protocolBuffer) as ImageResource?
		result.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource?
		result.imageBlocks = codec_imageBlocks.decode(protocolBuffer) as List<CCShowcaseImage>
		result.priceLabel = codec_priceLabel.decode(protocolBuffer) as ShowcaseSpecialTextBlock?
		result.priceWithDiscountLabel = codec_priceWithDiscountLabel.decode(protocolBuffer) as ShowcaseSpecialTextBlock?
		result.textBlocks = codec_textBlocks.decode(protocolBuffer) as List<CCShowcaseText>
		return result
	}

	override fun encode(protocolBuffer:ProtocolBuffer, optionalObject:Any?) {
		// Only the top-level object is rejected when null. The null button and label fields are
		// passed to sub-codecs that were requested with true.
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = optionalObject as ShowcaseViewCC
		codec_button.encode(protocolBuffer, obj.button)
		codec_buttonOver.encode(protocolBuffer, obj.buttonOver)
		codec_imageBlocks.encode(protocolBuffer, obj.imageBlocks)
		codec_priceLabel.encode(protocolBuffer, obj.priceLabel)
		codec_priceWithDiscountLabel.encode(protocolBuffer, obj.priceWithDiscountLabel)
		codec_textBlocks.encode(protocolBuffer, obj.textBlocks)
	}
}
