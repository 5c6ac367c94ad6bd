/*
 * Converts a TankRankUpEffectCC to and from a ProtocolBuffer as a single SoundResource, delegating
 * to a codec fetched from the protocol. init must run before decode or encode so that the lateinit
 * codec is set.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.TankRankUpEffectCC

class CodecTankRankUpEffectCC : ICodec {
	private lateinit var codec_rankUpSound:ICodec;
	
	override fun init(protocol:IProtocol):Unit {
		// A false flag is passed, in line with decode's non-null cast to SoundResource.
		codec_rankUpSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val _cc:TankRankUpEffectCC = TankRankUpEffectCC();
		_cc.rankUpSound = codec_rankUpSound.decode(protocolBuffer) as SoundResource;
		return _cc;
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?):Unit {
		// A null object throws here rather than being written as an absent value.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _cc:TankRankUpEffectCC = obj as TankRankUpEffectCC;
		codec_rankUpSound.encode(protocolBuffer, _cc.rankUpSound);
	}
	
}
