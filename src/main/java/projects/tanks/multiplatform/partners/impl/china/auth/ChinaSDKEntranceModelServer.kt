/*
 * Sends the China SDK login call to the server. login encodes the auth string with a String codec
 * fetched at construction and wraps the shared Model.modelProtocolBuffer in a SpaceCommand for
 * Model.currentObject. It then flips the buffer, sends the command through that object's space and
 * clears the buffer.
 */
package projects.tanks.multiplatform.partners.impl.china.auth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class  ChinaSDKEntranceModelServer (private var model: IModel) {



    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var _login_authDataCodec: ICodec

    private var protocolBuffer = Model.modelProtocolBuffer
    
    init {
    
    _login_authDataCodec = protocol.getCodec(
    TypeCodecInfo(String::class,
    false
    )
    
    )
    

      }

    val _loginId: Long = 4713077589284325330L
    

    fun  login(
    authData: String ) {
    
    
    _login_authDataCodec.encode(protocolBuffer,authData)

    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    // The flip turns the written bytes into readable content before sending.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
    }
}
