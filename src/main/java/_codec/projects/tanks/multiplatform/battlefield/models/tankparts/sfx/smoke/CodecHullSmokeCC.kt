/*
 * Converts HullSmokeCC objects to and from the protocol buffer. The float fields and the int
 * fadeTime are read and written directly on the underlying buffer, while enabled and particle go
 * through sub-codecs fetched in init. The eight fields travel in one fixed order, which decode and
 * encode repeat exactly, and init must run before either method.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.HullSmokeCC

class CodecHullSmokeCC : ICodec {
	private lateinit var codec_enabled: ICodec
	private lateinit var codec_particle: ICodec

	override fun init(protocol: IProtocol) {
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// This lookup passes true, unlike the one for enabled. decode casts its result to a
		// nullable type, so particle may be null after reading.
		codec_particle = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = HullSmokeCC()
		// Raw reads consume the bytes in place, so reordering any read in this method shifts every
		// later field.
		cc.alpha = protocolBuffer.buffer.readFloat()
		cc.density = protocolBuffer.buffer.readFloat()
		cc.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		cc.fadeTime = protocolBuffer.buffer.readInt()
		cc.farDistance = protocolBuffer.buffer.readFloat()
		cc.nearDistance = protocolBuffer.buffer.readFloat()
		// size follows particle on the wire. A change to how particle is encoded therefore moves
		// where size is read.
		cc.particle = codec_particle.decode(protocolBuffer) as MultiframeTextureResource?
		cc.size = protocolBuffer.buffer.readFloat()
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		// Null is refused here as well, so an absent HullSmokeCC cannot be written.
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = `object` as HullSmokeCC
		protocolBuffer.buffer.writeFloat(cc.alpha)
		protocolBuffer.buffer.writeFloat(cc.density)
		codec_enabled.encode(protocolBuffer, cc.enabled)
		protocolBuffer.buffer.writeInt(cc.fadeTime)
		protocolBuffer.buffer.writeFloat(cc.farDistance)
		protocolBuffer.buffer.writeFloat(cc.nearDistance)
		codec_particle.encode(protocolBuffer, cc.particle)
		protocolBuffer.buffer.writeFloat(cc.size)
	}
}
