/*
 * Maps PaymentAction constants to an int on the wire and back. encode writes the ordinal with no
 * range check, while decode accepts only codes 0 to 5 and throws on anything else. A constant
 * whose ordinal is above 5 would therefore encode but fail to decode.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.payment

import alternativa.protocol.IProtocol

class CodecPaymentAction : alternativa.protocol.ICodec {
    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            // The codec throws here instead of writing a placeholder, because decode has no code
            // that stands for null.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val enumObject = obj as projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction
        val code = enumObject.ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        when (code) {
            0 -> return projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction.OPEN_PAYMENT
            1 -> return projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction.COUNTRY_SELECT
            2 -> return projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction.MODE_CHOOSE
            3 -> return projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction.ITEM_CHOOSE
            4 -> return projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction.CLOSE_PAYMENT
            // Reading 5 yields PROCEED, the highest code decode accepts.
            5 -> return projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction.PROCEED
            else -> throw Exception("Enum item not found for code " + code)
        }
    }
}
