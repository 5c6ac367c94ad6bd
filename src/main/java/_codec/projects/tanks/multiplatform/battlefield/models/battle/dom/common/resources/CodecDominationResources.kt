/*
 * Converts DominationResources objects to and from a ProtocolBuffer. These objects bundle image
 * and texture resources for red, blue and neutral points plus a nested PointResources. init
 * fetches one sub-codec per property and must run before decode or encode touch the lateinit
 * fields. decode and encode then walk the same thirteen properties in the same alphabetical order,
 * each delegating to its own sub-codec. The wire layout is therefore the concatenation of their
 * outputs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources

class CodecDominationResources : ICodec {

	private lateinit var codec_bigLetters: ICodec

	private lateinit var codec_bigLettersTexture: ICodec

	private lateinit var codec_blueCircle: ICodec

	private lateinit var codec_blueCircleTexture: ICodec

	private lateinit var codec_blueRay: ICodec

	private lateinit var codec_blueRayTip: ICodec

	private lateinit var codec_neutralCircle: ICodec

	private lateinit var codec_neutralCircleTexture: ICodec

	private lateinit var codec_pointResources: ICodec

	private lateinit var codec_redCircle: ICodec

	private lateinit var codec_redCircleTexture: ICodec

	private lateinit var codec_redRay: ICodec

	private lateinit var codec_redRayTip: ICodec

	override fun init(protocol: IProtocol) {
		// The lookups that pass true cover exactly the eight properties that decode casts to
		// nullable types. This lets the big letters and the circle images and textures arrive as
		// null.
		codec_bigLetters = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_bigLettersTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_blueCircleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// The rays, ray tips and point resources are looked up with false and cast to non-null
		// types in decode.
		codec_blueRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_blueRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_neutralCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_neutralCircleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// How PointResources is laid out is decided by whichever codec the protocol returns for
		// that type.
		codec_pointResources = protocol.getCodec(TypeCodecInfo(PointResources::class, false))
		codec_redCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_redCircleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_redRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_redRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	/**
	 * Each line consumes exactly what its sub-codec reads, so the order of these lines defines the
	 * layout and must match encode line for line.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val res = DominationResources()
		res.bigLetters = codec_bigLetters.decode(protocolBuffer) as ImageResource?
		res.bigLettersTexture = codec_bigLettersTexture.decode(protocolBuffer) as TextureResource?
		res.blueCircle = codec_blueCircle.decode(protocolBuffer) as ImageResource?
		res.blueCircleTexture = codec_blueCircleTexture.decode(protocolBuffer) as TextureResource?
		res.blueRay = codec_blueRay.decode(protocolBuffer) as TextureResource
		// If a sub-codec looked up with false returned null, this non-null cast would fail and
		// abort the whole decode.
		res.blueRayTip = codec_blueRayTip.decode(protocolBuffer) as TextureResource
		res.neutralCircle = codec_neutralCircle.decode(protocolBuffer) as ImageResource?
		res.neutralCircleTexture = codec_neutralCircleTexture.decode(protocolBuffer) as TextureResource?
		res.pointResources = codec_pointResources.decode(protocolBuffer) as PointResources
		res.redCircle = codec_redCircle.decode(protocolBuffer) as ImageResource?
		res.redCircleTexture = codec_redCircleTexture.decode(protocolBuffer) as TextureResource?
		res.redRay = codec_redRay.decode(protocolBuffer) as TextureResource
		res.redRayTip = codec_redRayTip.decode(protocolBuffer) as TextureResource
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// Only the container itself is checked for null here. A null in a nullable property is
		// passed on for its sub-codec to handle.
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value as DominationResources
		codec_bigLetters.encode(protocolBuffer, value.bigLetters)
		codec_bigLettersTexture.encode(protocolBuffer, value.bigLettersTexture)
		codec_blueCircle.encode(protocolBuffer, value.blueCircle)
		codec_blueCircleTexture.encode(protocolBuffer, value.blueCircleTexture)
		codec_blueRay.encode(protocolBuffer, value.blueRay)
		codec_blueRayTip.encode(protocolBuffer, value.blueRayTip)
		codec_neutralCircle.encode(protocolBuffer, value.neutralCircle)
		codec_neutralCircleTexture.encode(protocolBuffer, value.neutralCircleTexture)
		// The nested PointResources is written between the neutral and red groups, matching where
		// decode reads it.
		codec_pointResources.encode(protocolBuffer, value.pointResources)
		codec_redCircle.encode(protocolBuffer, value.redCircle)
		codec_redCircleTexture.encode(protocolBuffer, value.redCircleTexture)
		codec_redRay.encode(protocolBuffer, value.redRay)
		codec_redRayTip.encode(protocolBuffer, value.redRayTip)
	}
}
