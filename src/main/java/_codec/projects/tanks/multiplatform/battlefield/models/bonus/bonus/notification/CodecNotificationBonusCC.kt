/*
 * Turns bonus notification settings into buffer data and back. `init` fetches one codec per field
 * from the protocol. `decode` reads the fields in a fixed order into a fresh
 * `NotificationBonusCC`, and `encode` writes them in that same order. `init` has to run before
 * either of the other two, because the codec fields are `lateinit` and reading them earlier
 * throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.NotificationBonusCC

class CodecNotificationBonusCC : ICodec {
    private lateinit var codec_notificationMessage: ICodec
    private lateinit var codec_notificationMessageContainsUid: ICodec
    private lateinit var codec_soundNotification: ICodec

    override fun init(protocol: IProtocol) {
        
        
        // The `true` flag in each `TypeCodecInfo` here goes with the nullable casts in `decode`,
        // so all three fields may be null.
        codec_notificationMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
        
        
        codec_notificationMessageContainsUid = protocol.getCodec(TypeCodecInfo(String::class, true))
        
        
        codec_soundNotification = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val decodedNotificationBonusCC = NotificationBonusCC()
        
        
        // Reads must follow the order `encode` uses: the message, then the Uid variant, then the
        // sound. Swapping two would hand one field's bytes to another field's codec.
        decodedNotificationBonusCC.notificationMessage = codec_notificationMessage.decode(protocolBuffer) as String?
        
        
        decodedNotificationBonusCC.notificationMessageContainsUid = codec_notificationMessageContainsUid.decode(protocolBuffer) as String?
        
        
        decodedNotificationBonusCC.soundNotification = codec_soundNotification.decode(protocolBuffer) as SoundResource?
        
        return decodedNotificationBonusCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, encodableObject: Any?) {
        // A null object is rejected before anything is written, so the buffer is left unchanged.
        if (encodableObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val notificationBonusCC = encodableObject as NotificationBonusCC
        
        codec_notificationMessage.encode(protocolBuffer, notificationBonusCC.notificationMessage)
        
        codec_notificationMessageContainsUid.encode(protocolBuffer, notificationBonusCC.notificationMessageContainsUid)
        
        codec_soundNotification.encode(protocolBuffer, notificationBonusCC.soundNotification)
        
    }
}
