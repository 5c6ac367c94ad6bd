package projects.tanks.multiplatform.entrance.model.entrance.email

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Encodes and sends this model's commands through the shared Model.modelProtocolBuffer. Each send
 * must flip and then clear it, so the next command starts from an empty buffer.
 */
class EmailRegistrationModelServer(
    private val model: IModel
){

    /** Protocol. Used for registration in protocol of codecs for context variables. */
    private val protocol: IProtocol by ServiceDelegate()

    /** This model supports following commands. */

    /** checkEmail() command id. */
    val _checkEmailId = 8385218101231994396L

    /** registerUserRequiredEmail() command id. */
    val _registerUserRequiredEmailId = 491783570223521887L

    /** Common protocol buffer. Used in commands for encoding of parameters to ByteArray. */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /** Codec for checkEmail() command's param email. */
    private val _checkEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /** Codec for registerUserRequiredEmail() command's param userUid. */
    private val _registerUserRequiredEmail_userUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /** Codec for registerUserRequiredEmail() command's param email. */
    private val _registerUserRequiredEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /** Codec for registerUserRequiredEmail() command's param registeredUrl. */
    private val _registerUserRequiredEmail_registeredUrlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /** Codec for registerUserRequiredEmail() command's param referralHash. */
    private val _registerUserRequiredEmail_referralHashCodec = protocol.getCodec(TypeCodecInfo(String::class, true))

    /** Codec for registerUserRequiredEmail() command's param realName. */
    private val _registerUserRequiredEmail_realNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /** Codec for registerUserRequiredEmail() command's param idNumber. */
    private val _registerUserRequiredEmail_idNumberCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /**
     * Call check email is unique command.
     */
    fun checkEmail(email: String) {
        // Encode parameters of command
        _checkEmail_emailCodec.encode(protocolBuffer, email)

        // Create new command for sending to server
        val command = SpaceCommand(Model.currentObject.id, _checkEmailId, protocolBuffer)

        // Send cached command to socket
        val space = Model.currentObject.space
        // Flipping turns the written bytes into the readable range, from zero up to the end of the
        // encoded email, before the command is sent.
        protocolBuffer.flip()
        // The command refers to protocolBuffer directly, so the buffer must not be changed between
        // the flip and this send.
        space.commandSender.sendCommand(command)
        // Clearing the shared buffer keeps these bytes from leaking into the next command from any
        // model.
        protocolBuffer.clear()
    }

    /**
     * Call email registration command.
     */
    fun registerUserRequiredEmail(userUid: String, email: String, registeredUrl: String, referralHash: String?, realName: String, idNumber: String) {
        // Encode parameters of command
        _registerUserRequiredEmail_userUidCodec.encode(protocolBuffer, userUid)
        // Parameters are written in declaration order: userUid, email, registeredUrl,
        // referralHash, realName, idNumber. Reordering these lines changes the byte layout the
        // receiver decodes.
        _registerUserRequiredEmail_emailCodec.encode(protocolBuffer, email)
        _registerUserRequiredEmail_registeredUrlCodec.encode(protocolBuffer, registeredUrl)
        // Only referralHash uses a nullable codec, so null is accepted here. Every other parameter
        // is non-null.
        _registerUserRequiredEmail_referralHashCodec.encode(protocolBuffer, referralHash)
        _registerUserRequiredEmail_realNameCodec.encode(protocolBuffer, realName)
        _registerUserRequiredEmail_idNumberCodec.encode(protocolBuffer, idNumber)

        // Create new command for sending to server
        val command = SpaceCommand(Model.currentObject.id, _registerUserRequiredEmailId, protocolBuffer)

        // Send cached command to socket
        val space = Model.currentObject.space
        // The same flip, send and clear sequence as checkEmail is used, for the same reason.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
