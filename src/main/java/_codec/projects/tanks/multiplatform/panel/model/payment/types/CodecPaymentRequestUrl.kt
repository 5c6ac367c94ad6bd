/*
 * Encodes a PaymentRequestUrl as four fields in a fixed order: the encodeParameters flag, the
 * getRequest flag, the host string and a list of PaymentRequestVariable entries. init resolves one
 * non-optional codec per field from the protocol, and decode and encode then walk the fields in
 * the same sequence.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class CodecPaymentRequestUrl : ICodec {
  private lateinit var codec_encodeParameters: ICodec

  private lateinit var codec_getRequest: ICodec

  private lateinit var codec_host: ICodec

  private lateinit var codec_parameters: ICodec

  override fun init(protocol: IProtocol) {
    val type0 = (TypeCodecInfo(Boolean::class, false))
    codec_encodeParameters = protocol.getCodec(type0)
    // getRequest gets its own codec field even though its type matches encodeParameters, keeping
    // one codec per field.
    val type1 = (TypeCodecInfo(Boolean::class, false))
    codec_getRequest = protocol.getCodec(type1)
    val type2 = (TypeCodecInfo(String::class, false))
    codec_host = protocol.getCodec(type2)
    val type3 = (TypeCodecInfo(PaymentRequestVariable::class, false))
    // The parameters list is resolved through a ListCodecInfo wrapping the element type, with
    // neither the list nor its elements optional.
    val multiTypeInfoList4 = ListCodecInfo(type3, false)
    codec_parameters = protocol.getCodec(multiTypeInfoList4)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val url = PaymentRequestUrl()
    url.encodeParameters = codec_encodeParameters.decode(protocolBuffer) as Boolean
    url.getRequest = codec_getRequest.decode(protocolBuffer) as Boolean
    url.host = codec_host.decode(protocolBuffer) as String
    url.parameters = codec_parameters.decode(protocolBuffer) as List<PaymentRequestVariable>
    return url
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    // A null url is rejected here rather than written. A caller with an absent url relies on an
    // optional codec, as CodecPaymentButtonCC requests.
    optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val url = optionalObject as PaymentRequestUrl
    codec_encodeParameters.encode(protocolBuffer, url.encodeParameters)
    codec_getRequest.encode(protocolBuffer, url.getRequest)
    codec_host.encode(protocolBuffer, url.host)
    codec_parameters.encode(protocolBuffer, url.parameters)
  }
}
