/*
 * Decodes and encodes a CaptchaCC by handling its stateWithCaptcha field, a list of
 * CaptchaLocation values. The whole list is delegated to a list codec that the protocol supplies
 * in init.
 */
package _codec.projects.tanks.multiplatform.commons.models.captcha

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import projects.tanks.multiplatform.commons.models.captcha.CaptchaCC
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

class CodecCaptchaCC : ICodec {

    /**
     * This is lateinit, so init must run before decode or encode; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codecStateWithCaptcha: ICodec

    override fun init(protocol: IProtocol) {
        codecStateWithCaptcha = protocol.getCodec(ListCodecInfo(EnumCodecInfo(CaptchaLocation::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = CaptchaCC()
        // The list codec's result may be null; a null is rejected here instead of being stored in
        // the field.
        obj.stateWithCaptcha = codecStateWithCaptcha.decode(protocolBuffer) as List<CaptchaLocation>?
                ?: throw TypeCastException("null cannot be cast to non-null type kotlin.collections.List<projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation>")
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val concreteObj = obj as CaptchaCC
        codecStateWithCaptcha.encode(protocolBuffer, concreteObj.stateWithCaptcha)
    }
}
