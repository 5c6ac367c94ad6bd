/*
 * Wraps the single enabled flag of an ActiveAfterDeathCC and hands both directions to the Boolean
 * codec obtained from the protocol. init must run first to set that lateinit delegate.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.ActiveAfterDeathCC

class CodecActiveAfterDeathCC : ICodec {
	private lateinit var codec_enabled : ICodec


	override fun init(protocol: IProtocol) {
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any? {
		val result = ActiveAfterDeathCC()
		// If the delegate returns anything other than a Boolean, this cast throws instead of
		// falling back to a default.
		result.enabled = (codec_enabled.decode(protocolBuffer) as Boolean)
		return result
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val testObject : ActiveAfterDeathCC = optionalObject as ActiveAfterDeathCC
		codec_enabled.encode(protocolBuffer, testObject.enabled)
	}


}
