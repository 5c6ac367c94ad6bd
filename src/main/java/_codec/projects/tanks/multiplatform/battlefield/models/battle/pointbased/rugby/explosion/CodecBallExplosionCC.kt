/*
 * Converts a BallExplosionCC, which holds the explosion sound, the animated explosion texture, a
 * lighting effect entity and a smoke texture, to and from a protocol buffer. init resolves one
 * codec per property from the protocol. decode and encode then run the shared buffer through those
 * codecs in the same fixed order, so init must come first and both orders must match.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecBallExplosionCC : ICodec {

	private lateinit var codec_explosionSound: ICodec

	private lateinit var codec_explosionTexture: ICodec

	private lateinit var codec_lightingSFXEntity: ICodec

	private lateinit var codec_smokeTextureId: ICodec

	/**
	 * The explosion and smoke textures both use the MultiframeTextureResource codec, and the
	 * lighting entity goes through the codec the protocol provides for LightingSFXEntity.
	 */
	override fun init(protocol: IProtocol) {
		codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_smokeTextureId = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
	}

	@kotlin.Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Fields are read in wire order: sound, explosion texture, lighting entity, smoke texture.
		// Because the two textures share a type, swapping them would still decode but would show
		// the wrong images.
		val obj = BallExplosionCC()
		obj.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
		obj.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		obj.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		obj.smokeTextureId = codec_smokeTextureId.decode(protocolBuffer) as MultiframeTextureResource
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// Null is refused because nothing in the stream marks an absent value.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optionalObject as BallExplosionCC
		codec_explosionSound.encode(protocolBuffer, obj.explosionSound)
		codec_explosionTexture.encode(protocolBuffer, obj.explosionTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, obj.lightingSFXEntity)
		codec_smokeTextureId.encode(protocolBuffer, obj.smokeTextureId)
	}

}
