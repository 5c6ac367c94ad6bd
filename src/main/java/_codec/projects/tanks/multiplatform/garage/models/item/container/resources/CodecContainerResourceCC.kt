/*
 * Converts a ContainerResourceCC object to and from a ProtocolBuffer as nine image fields in a
 * fixed order: the five-box, one-box and three-box groups, each as plain, light and opened images.
 * init must run first to fill the lateinit codec fields, with one lookup per field. decode reads
 * and encode writes the fields in the same order, so reordering only one side would shift images
 * into the wrong properties.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import alternativa.resources.types.ScalableImageResource

import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC

class CodecContainerResourceCC : ICodec {
	
	/**
	 * The type in each trailing comment must match the class passed to getCodec in init and the
	 * cast applied in decode.
	 */
	private lateinit var codec_fiveBoxImage:ICodec /* alternativa.resources.types.ScalableImageResource */
	
	private lateinit var codec_fiveBoxLightImage:ICodec /* alternativa.resources.types.ImageResource */
	
	private lateinit var codec_fiveBoxOpenedImage:ICodec /* alternativa.resources.types.ScalableImageResource */
	
	private lateinit var codec_oneBoxImage:ICodec /* alternativa.resources.types.ScalableImageResource */
	
	private lateinit var codec_oneBoxLightImage:ICodec /* alternativa.resources.types.ImageResource */
	
	private lateinit var codec_oneBoxOpenedImage:ICodec /* alternativa.resources.types.ScalableImageResource */
	
	private lateinit var codec_threeBoxImage:ICodec /* alternativa.resources.types.ScalableImageResource */
	
	private lateinit var codec_threeBoxLightImage:ICodec /* alternativa.resources.types.ImageResource */
	
	private lateinit var codec_threeBoxOpenedImage:ICodec /* alternativa.resources.types.ScalableImageResource */
	
	override fun init(protocol: IProtocol) {
		// The five-box and three-box codecs are looked up with true, and their results are cast to
		// nullable types in decode; the three one-box codecs pass false and are cast to non-null
		// types.
		codec_fiveBoxImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
		codec_fiveBoxLightImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_fiveBoxOpenedImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
		codec_oneBoxImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, false))
		codec_oneBoxLightImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_oneBoxOpenedImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, false))
		codec_threeBoxImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
		codec_threeBoxLightImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_threeBoxOpenedImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		// Fields are filled one at a time on a fresh instance; each decode advances the buffer, so
		// this order must equal the encode order.
		val newObject = ContainerResourceCC()
		newObject.fiveBoxImage = codec_fiveBoxImage.decode(protocolBuffer) as ScalableImageResource?
		newObject.fiveBoxLightImage = codec_fiveBoxLightImage.decode(protocolBuffer) as ImageResource?
		newObject.fiveBoxOpenedImage = codec_fiveBoxOpenedImage.decode(protocolBuffer) as ScalableImageResource?
		newObject.oneBoxImage = codec_oneBoxImage.decode(protocolBuffer) as ScalableImageResource
		// These casts are non-null, so a null returned by a one-box codec would make the cast
		// throw instead of being stored.
		newObject.oneBoxLightImage = codec_oneBoxLightImage.decode(protocolBuffer) as ImageResource
		newObject.oneBoxOpenedImage = codec_oneBoxOpenedImage.decode(protocolBuffer) as ScalableImageResource
		newObject.threeBoxImage = codec_threeBoxImage.decode(protocolBuffer) as ScalableImageResource?
		newObject.threeBoxLightImage = codec_threeBoxLightImage.decode(protocolBuffer) as ImageResource?
		newObject.threeBoxOpenedImage = codec_threeBoxOpenedImage.decode(protocolBuffer) as ScalableImageResource?
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Only the whole object may not be null; nullable image properties are handed to their
		// codecs unchanged.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedObj = obj as ContainerResourceCC
		codec_fiveBoxImage.encode(protocolBuffer, castedObj.fiveBoxImage)
		codec_fiveBoxLightImage.encode(protocolBuffer, castedObj.fiveBoxLightImage)
		codec_fiveBoxOpenedImage.encode(protocolBuffer, castedObj.fiveBoxOpenedImage)
		// The one-box images sit between the five-box and three-box groups, matching their
		// position in decode.
		codec_oneBoxImage.encode(protocolBuffer, castedObj.oneBoxImage)
		codec_oneBoxLightImage.encode(protocolBuffer, castedObj.oneBoxLightImage)
		codec_oneBoxOpenedImage.encode(protocolBuffer, castedObj.oneBoxOpenedImage)
		codec_threeBoxImage.encode(protocolBuffer, castedObj.threeBoxImage)
		codec_threeBoxLightImage.encode(protocolBuffer, castedObj.threeBoxLightImage)
		codec_threeBoxOpenedImage.encode(protocolBuffer, castedObj.threeBoxOpenedImage)
	}
	
}
