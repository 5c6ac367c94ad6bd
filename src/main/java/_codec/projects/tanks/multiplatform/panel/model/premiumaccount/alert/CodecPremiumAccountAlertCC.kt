/*
 * Converts a PremiumAccountAlertCC to and from a protocol buffer as five booleans and one float in
 * a fixed order. init fetches one Boolean codec per boolean field and must run before decode or
 * encode, because those codec fields are lateinit. decode and encode walk the fields in the same
 * order, with the float placed between the third and fourth booleans, so the two sides of the
 * stream stay aligned.
 */
package _codec.projects.tanks.multiplatform.panel.model.premiumaccount.alert

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.premiumaccount.alert.PremiumAccountAlertCC

class CodecPremiumAccountAlertCC : ICodec {
    private lateinit var codec_localRuntimeUser: ICodec

    private lateinit var codec_needShowNotificationCompletionPremium: ICodec

    private lateinit var codec_needShowWelcomeAlert: ICodec

    private lateinit var codec_wasShowAlertForFirstPurchasePremium: ICodec

    private lateinit var codec_wasShowReminderCompletionPremium: ICodec

    /**
     * All five codecs are requested with the same Boolean type info; using decode or encode before
     * this call throws, because the lateinit fields are still unset.
     */
    override fun init(protocol: IProtocol) {
        codec_localRuntimeUser = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_needShowNotificationCompletionPremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_needShowWelcomeAlert = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_wasShowAlertForFirstPurchasePremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_wasShowReminderCompletionPremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = PremiumAccountAlertCC()
        cc.localRuntimeUser = codec_localRuntimeUser.decode(protocolBuffer) as Boolean
        cc.needShowNotificationCompletionPremium = codec_needShowNotificationCompletionPremium.decode(protocolBuffer) as Boolean
        cc.needShowWelcomeAlert = codec_needShowWelcomeAlert.decode(protocolBuffer) as Boolean
        // The float skips the codec layer and is read straight from the underlying buffer; it must
        // sit at the same position as the writeFloat in encode, or every later boolean would be
        // read from the wrong bytes.
        cc.reminderCompletionPremiumTime = protocolBuffer.buffer.readFloat()
        cc.wasShowAlertForFirstPurchasePremium = codec_wasShowAlertForFirstPurchasePremium.decode(protocolBuffer) as Boolean
        cc.wasShowReminderCompletionPremium = codec_wasShowReminderCompletionPremium.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected rather than written as absent; a non-null object of another
        // type fails at the cast below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as PremiumAccountAlertCC
        codec_localRuntimeUser.encode(protocolBuffer, cc.localRuntimeUser)
        codec_needShowNotificationCompletionPremium.encode(protocolBuffer, cc.needShowNotificationCompletionPremium)
        codec_needShowWelcomeAlert.encode(protocolBuffer, cc.needShowWelcomeAlert)
        protocolBuffer.buffer.writeFloat(cc.reminderCompletionPremiumTime)
        codec_wasShowAlertForFirstPurchasePremium.encode(protocolBuffer, cc.wasShowAlertForFirstPurchasePremium)
        codec_wasShowReminderCompletionPremium.encode(protocolBuffer, cc.wasShowReminderCompletionPremium)
    }
}
