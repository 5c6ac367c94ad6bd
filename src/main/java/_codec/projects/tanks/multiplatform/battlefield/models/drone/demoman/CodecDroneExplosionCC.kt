/*
 * Converts a DroneExplosionCC to and from a ProtocolBuffer by passing its one explosionTexture
 * field to the codec the protocol returns for MultiframeTextureResource. init must run before
 * decode or encode, because the delegate field is lateinit and reading it earlier throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone.demoman

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.drone.demoman.DroneExplosionCC

class CodecDroneExplosionCC : ICodec {
	private lateinit var codec_explosionTexture : ICodec


	override fun init(protocol: IProtocol) {
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any? {
		val result = DroneExplosionCC()
		result.explosionTexture = (codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource)
		return result
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) {
			// This codec cannot write a null object, so it throws here; the message suggests
			// marking the field as optional instead.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val testObject : DroneExplosionCC = optionalObject as DroneExplosionCC
		codec_explosionTexture.encode(protocolBuffer, testObject.explosionTexture)
	}


}
