/*
 * Encodes a PaymentButtonCC as a boolean flag followed by a payment request url, each through a
 * codec resolved in init. The url codec is requested as optional and the flag codec is not. So
 * paymentUrl may be null on both sides, while the CC object passed to encode must not be.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.panel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.panel.PaymentButtonCC
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class CodecPaymentButtonCC : ICodec {
  private lateinit var codec_enabledFullPayment: ICodec

  private lateinit var codec_paymentUrl: ICodec

  override fun init(protocol: IProtocol) {
    val type0 = (TypeCodecInfo(Boolean::class, false))
    codec_enabledFullPayment = protocol.getCodec(type0)
    // The true flag marks paymentUrl as optional, which is why decode casts it to a nullable
    // PaymentRequestUrl.
    val type1 = (TypeCodecInfo(PaymentRequestUrl::class, true))
    codec_paymentUrl = protocol.getCodec(type1)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = PaymentButtonCC()
    cc.enabledFullPayment = codec_enabledFullPayment.decode(protocolBuffer) as Boolean
    cc.paymentUrl = codec_paymentUrl.decode(protocolBuffer) as PaymentRequestUrl?
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = optionalObject as PaymentButtonCC
    codec_enabledFullPayment.encode(protocolBuffer, cc.enabledFullPayment)
    codec_paymentUrl.encode(protocolBuffer, cc.paymentUrl)
  }
}
