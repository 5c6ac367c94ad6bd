/*
 * Sends a login request for the current object. login encodes the token string into the shared
 * Model.modelProtocolBuffer and wraps it in a SpaceCommand with the current object's id and
 * _loginId. It then flips the buffer, hands the command to the object's space sender and clears
 * the buffer. Every server proxy writes into the same buffer, so encode, flip, send and clear must
 * stay in this order.
 */
package projects.tanks.multiplatform.entrance.model.entrance.facebook

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("NonAsciiCharacters", "PrivatePropertyName", "ConvertSecondaryConstructorToPrimary")
open class FacebookEntranceModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var model: IModel
    val _loginId: Long = 3867713570295192922
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _login_idTokenCodec: ICodec

    constructor(model: IModel) {
        this.model = model
        _login_idTokenCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    @Suppress("MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
    public fun login(idToken: String) {
        _login_idTokenCodec.encode(protocolBuffer, idToken)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender reads the encoded
        // token from its start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing empties the shared buffer, so the next command encoded into it starts from
        // nothing.
        protocolBuffer.clear()
    }
}
