/*
 * Converts a ContainerCC to and from the protocol stream. Its only field is a list of Long values,
 * handled by one list codec that init gets from the protocol. init must run before decode or
 * encode, because the codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.clans.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

@Suppress("UNCHECKED_CAST")
public class CodecContainerCC : ICodec {
	private lateinit var codec_objects: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_objects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = ContainerCC().apply {
			// The decoded value is cast to a nullable list; the list info in init was built with
			// its flag set to true.
			this.objects =  codec_objects.decode(protocolBuffer) as List<Long>?
		}

		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castObject = `object` as ContainerCC
		this.codec_objects.encode(protocolBuffer, castObject.objects)
	}
}
