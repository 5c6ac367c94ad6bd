/*
 * Converts CaptchaLocation to and from one int in the protocol buffer. decode maps codes 0 to 5 to
 * the six listed constants and throws on any other code, and encode writes the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.models.captcha

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

class CodecCaptchaLocation : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return when(val code = protocolBuffer.buffer.readInt()) {
            0 -> CaptchaLocation.LOGIN_FORM
            1 -> CaptchaLocation.REGISTER_FORM
            2 -> CaptchaLocation.CLIENT_STARTUP
            3 -> CaptchaLocation.RESTORE_PASSWORD_FORM
            4 -> CaptchaLocation.EMAIL_CHANGE_HASH
            5 -> CaptchaLocation.ACCOUNT_SETTINGS_FORM
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val enumObj = obj as CaptchaLocation
        // The ordinal becomes the code decode reads, so a round trip holds only while the enum's
        // declaration order matches decode's table.
        protocolBuffer.buffer.writeInt(enumObj.ordinal)
    }

}
