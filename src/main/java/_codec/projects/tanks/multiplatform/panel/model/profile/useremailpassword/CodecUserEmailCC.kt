/*
 * Converts a UserEmailCC to and from a ProtocolBuffer as email, emailConfirmed and passwordSet, in
 * that fixed order. init fetches one sub-codec per field, and decode and encode must call those
 * sub-codecs in the same sequence.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.useremailpassword

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.useremailpassword.UserEmailCC

class CodecUserEmailCC () : ICodec {
	
	private lateinit var codec_email : ICodec
	
	private lateinit var codec_emailConfirmed : ICodec
	
	private lateinit var codec_passwordSet : ICodec
	
	override fun init(protocol: IProtocol) {
		// Only the email codec is requested with true as the second argument, and decode casts its
		// result to String?, so a null email is accepted there.
		codec_email = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_emailConfirmed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_passwordSet = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
				val cc = UserEmailCC()
		cc.email = codec_email.decode(protocolBuffer) as String?
		cc.emailConfirmed = codec_emailConfirmed.decode(protocolBuffer) as Boolean
		cc.passwordSet = codec_passwordSet.decode(protocolBuffer) as Boolean
		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as UserEmailCC
		codec_email.encode(protocolBuffer, cc.email)
		codec_emailConfirmed.encode(protocolBuffer, cc.emailConfirmed)
		codec_passwordSet.encode(protocolBuffer, cc.passwordSet)
	}
}
