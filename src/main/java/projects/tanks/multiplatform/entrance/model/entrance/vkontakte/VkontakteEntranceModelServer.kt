/*
 * Sends the login call for the current object. The id token is encoded with a non-nullable String
 * codec fetched once in init. It is then wrapped in a SpaceCommand with the current object's id
 * and _loginId, and sent through that object's space.
 */
package projects.tanks.multiplatform.entrance.model.entrance.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class VkontakteEntranceModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private val _login_idTokenCodec: ICodec

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    @Suppress("UNCHECKED_CAST")
    public fun login(idToken: String) {
        _login_idTokenCodec.encode(protocolBuffer, idToken)
        val command = SpaceCommand(Model.currentObject.id, _loginId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip runs after encoding and before sending. Clear runs after sending because
        // Model.modelProtocolBuffer is shared by the server proxies, so the next encoder must
        // start fresh.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public val _loginId: Long = 9212786868608548916L

    init {
        _login_idTokenCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

}
