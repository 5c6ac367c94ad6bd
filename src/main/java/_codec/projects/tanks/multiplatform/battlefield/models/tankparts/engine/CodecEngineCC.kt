/*
 * Converts an EngineCC to and from a ProtocolBuffer as five SoundResource values, each one handled
 * by its own codec from the protocol. init must run before decode or encode to set the lateinit
 * codec fields. Both directions use one field order: idle, moving, start-moving, start,
 * stop-moving. The last two sounds are fetched with a true flag and cast to a nullable type, so
 * they may be absent.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.engine

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

class CodecEngineCC : ICodec {
	private lateinit var codec_engineIdleSound:ICodec;
	
	private lateinit var codec_engineMovingSound:ICodec;
	
	private lateinit var codec_engineStartMovingSound:ICodec;
	
	private lateinit var codec_engineStartSound:ICodec;
	
	private lateinit var codec_engineStopMovingSound:ICodec;
	
	/**
	 * The first three lookups pass false and the last two pass true. That split lines up with the
	 * non-null and nullable casts in decode.
	 */
	override fun init(protocol:IProtocol):Unit {
		codec_engineIdleSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
		codec_engineMovingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
		codec_engineStartMovingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
		codec_engineStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true));
		codec_engineStopMovingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true));
	}
	
	/**
	 * The read order must mirror encode exactly. Swapping any two lines would give each sound
	 * another field's data.
	 */
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val _cc:EngineCC = EngineCC();
		_cc.engineIdleSound = codec_engineIdleSound.decode(protocolBuffer) as SoundResource;
		_cc.engineMovingSound = codec_engineMovingSound.decode(protocolBuffer) as SoundResource;
		_cc.engineStartMovingSound = codec_engineStartMovingSound.decode(protocolBuffer) as SoundResource;
		// This cast is nullable, so engineStartSound may decode as null. engineStopMovingSound
		// below is handled the same way.
		_cc.engineStartSound = codec_engineStartSound.decode(protocolBuffer) as SoundResource?;
		_cc.engineStopMovingSound = codec_engineStopMovingSound.decode(protocolBuffer) as SoundResource?;
		return _cc;
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?):Unit {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _cc:EngineCC = obj as EngineCC;
		codec_engineIdleSound.encode(protocolBuffer, _cc.engineIdleSound);
		codec_engineMovingSound.encode(protocolBuffer, _cc.engineMovingSound);
		codec_engineStartMovingSound.encode(protocolBuffer, _cc.engineStartMovingSound);
		// A null start or stop-moving sound is passed straight through to the codec fetched with
		// the true flag.
		codec_engineStartSound.encode(protocolBuffer, _cc.engineStartSound);
		codec_engineStopMovingSound.encode(protocolBuffer, _cc.engineStopMovingSound);
	}
	
}
