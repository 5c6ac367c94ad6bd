/*
 * Maps each RegistrationUXFormAction constant to an Int code on the wire and back. encode writes
 * the constant's ordinal, while decode uses a hand-written table. The two agree only while the
 * table's codes 0 to 9 match the enum's declaration order. There is no state, so init has nothing
 * to fetch.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXFormAction

public class CodecRegistrationUXFormAction: ICodec {

    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
                val ordinal = protocolBuffer.buffer.readInt()
                // A code outside 0..9, such as -1 or 10, throws rather than yielding null.
                return when(ordinal) {
                            0 -> RegistrationUXFormAction.CORRECT_PASSWORD_TYPED
                    1 -> RegistrationUXFormAction.CORRECT_PASSWORD_CONFIRMATION_TYPED
                    2 -> RegistrationUXFormAction.CORRECT_USERNAME_TYPED
                    3 -> RegistrationUXFormAction.BUSY_USERNAME_TYPED
                    4 -> RegistrationUXFormAction.FORBIDDEN_USERNAME_TYPED
                    5 -> RegistrationUXFormAction.FORBIDDEN_CHARACTERS_TYPED
                    6 -> RegistrationUXFormAction.FORBIDDEN_LETTERS_TYPED
                    7 -> RegistrationUXFormAction.USERNAME_OFFER_ACCEPTED
                    8 -> RegistrationUXFormAction.SOCIAL_BUTTON_CLICKED
                    9 -> RegistrationUXFormAction.USER_AGREEMENT_ACCEPTED
                            else -> throw Exception("Enum item not found for code $ordinal")
                }
    }
    
    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null has no ordinal to write, so it is rejected before touching the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
                val element = obj as RegistrationUXFormAction
                val ordinal = element.ordinal
                // For example, USERNAME_OFFER_ACCEPTED is written as its ordinal and decoded from
                // 7, so it round-trips only if that ordinal is 7.
                protocolBuffer.buffer.writeInt(ordinal)
    }
    
    /**
     * No nested codecs are used, so nothing is looked up from the protocol.
     */
    public override fun init(protocol: IProtocol) {
        
    }
}
