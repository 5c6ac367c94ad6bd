/*
 * Converts a ContainerTypeCC to and from the protocol buffer by passing its single type field to
 * the enum codec that the protocol supplies for ContainerTypeEnum. init must run before decode or
 * encode, because that delegate is a lateinit field.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

class CodecContainerTypeCC : ICodec {
	private lateinit var codec_type: ICodec

	override fun init(protocol: IProtocol) {
		// The false flag requests a non-optional codec, unlike the true flag used for the optional
		// preview image elsewhere.
		codec_type = protocol.getCodec(EnumCodecInfo(ContainerTypeEnum::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ContainerTypeCC()
		cc.type = codec_type.decode(protocolBuffer) as ContainerTypeEnum
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as ContainerTypeCC
		codec_type.encode(protocolBuffer, cc.type)
	}
}
