/*
 * Converts SocialNetworkParametersCC to and from the protocol buffer by handing each field to a
 * per-field codec obtained from the protocol. init must run first to fill the six lateinit codec
 * fields; calling decode or encode before that throws Kotlin's uninitialized-property exception.
 * Both directions then walk the fields in the same order (canOpenExternalLinks, failedRedirectUrl,
 * hasAccountBinding, hasClientPaymentAction, hasOwnPaymentSystem, hasSocialFunction). Because the
 * stream carries no field names, that order is the wire format.
 */
package _codec.platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters.SocialNetworkParametersCC

class CodecSocialNetworkParametersCC : ICodec {
    private lateinit var codec_canOpenExternalLinks: ICodec
    private lateinit var codec_failedRedirectUrl: ICodec
    private lateinit var codec_hasAccountBinding: ICodec
    private lateinit var codec_hasClientPaymentAction: ICodec
    private lateinit var codec_hasOwnPaymentSystem: ICodec
    private lateinit var codec_hasSocialFunction: ICodec

    /**
     * Each field gets its own lookup even where the type repeats. Five of the codecs are looked up
     * for Boolean and one for String.
     */
    override fun init(protocol: IProtocol) {
        codec_canOpenExternalLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_failedRedirectUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_hasAccountBinding = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasClientPaymentAction = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasOwnPaymentSystem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasSocialFunction = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = SocialNetworkParametersCC()
        // Each result is cast to a non-null type, so a null or wrongly typed value from a field
        // codec makes the cast throw, and no partial object is returned.
        res.canOpenExternalLinks = codec_canOpenExternalLinks.decode(protocolBuffer) as Boolean
        res.failedRedirectUrl = codec_failedRedirectUrl.decode(protocolBuffer) as String
        res.hasAccountBinding = codec_hasAccountBinding.decode(protocolBuffer) as Boolean
        res.hasClientPaymentAction = codec_hasClientPaymentAction.decode(protocolBuffer) as Boolean
        res.hasOwnPaymentSystem = codec_hasOwnPaymentSystem.decode(protocolBuffer) as Boolean
        res.hasSocialFunction = codec_hasSocialFunction.decode(protocolBuffer) as Boolean
        return res
    }

    /**
     * Null is rejected before any field codec runs, so nothing is written for it.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = obj as SocialNetworkParametersCC
        // The write order must stay identical to the read order in decode; swapping two lines here
        // alone would make decode assign values to the wrong fields.
        codec_canOpenExternalLinks.encode(protocolBuffer, value.canOpenExternalLinks)
        codec_failedRedirectUrl.encode(protocolBuffer, value.failedRedirectUrl)
        codec_hasAccountBinding.encode(protocolBuffer, value.hasAccountBinding)
        codec_hasClientPaymentAction.encode(protocolBuffer, value.hasClientPaymentAction)
        codec_hasOwnPaymentSystem.encode(protocolBuffer, value.hasOwnPaymentSystem)
        codec_hasSocialFunction.encode(protocolBuffer, value.hasSocialFunction)
    }
}
