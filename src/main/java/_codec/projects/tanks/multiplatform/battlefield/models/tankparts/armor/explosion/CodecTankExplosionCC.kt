/*
 * Converts a TankExplosionCC to and from a ProtocolBuffer as three multiframe texture resources,
 * each one handled by a codec that the protocol supplies. init must run first, because the three
 * lateinit codec fields stay unset until then. After that, decode and encode both walk the fields
 * in one fixed order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC

class CodecTankExplosionCC : ICodec {
	private lateinit var codec_explosionTexture:ICodec;
	
	private lateinit var codec_shockWaveTexture:ICodec;
	
	private lateinit var codec_smokeTextureId:ICodec;
	
	/**
	 * Each lookup passes false as the second TypeCodecInfo argument, which matches the non-null
	 * casts in decode.
	 */
	override fun init(protocol:IProtocol):Unit {
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false));
		codec_shockWaveTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false));
		codec_smokeTextureId = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false));
	}
	
	/**
	 * Reads the explosion texture, then the shock wave texture, then the smoke texture. This order
	 * must match encode, or each field would take another field's bytes.
	 */
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val _cc:TankExplosionCC = TankExplosionCC();
		_cc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource;
		_cc.shockWaveTexture = codec_shockWaveTexture.decode(protocolBuffer) as MultiframeTextureResource;
		_cc.smokeTextureId = codec_smokeTextureId.decode(protocolBuffer) as MultiframeTextureResource;
		return _cc;
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?):Unit {
		// This codec refuses a null object and throws before writing any bytes.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _cc:TankExplosionCC = obj as TankExplosionCC;
		codec_explosionTexture.encode(protocolBuffer, _cc.explosionTexture);
		codec_shockWaveTexture.encode(protocolBuffer, _cc.shockWaveTexture);
		codec_smokeTextureId.encode(protocolBuffer, _cc.smokeTextureId);
	}
	
}
