/*
 * Sends a login request. login encodes the identifier, password and remember flag into the buffer
 * from Model.modelProtocolBuffer, wraps it in a SpaceCommand for the current object, sends it
 * through that object's space, then clears the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.login

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class LoginModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    public val _loginId: Long = 108605496059850042

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _login_uidOrEmailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class,
            false))

    private var _login_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class,
            false))

    private var _login_rememberCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class,
            false))

    public fun login(
            
            uidOrEmail: String,
            

            password: String,
            

            remember: Boolean,
            ) {
        
        // Order matters: identifier, then password, then remember flag, matching the codec fields
        // above.
        _login_uidOrEmailCodec.encode(protocolBuffer, uidOrEmail)
        
        _login_passwordCodec.encode(protocolBuffer, password)
        
        _login_rememberCodec.encode(protocolBuffer, remember)
        
        // Both Model.currentObject and its space must be set, or !! throws NullPointerException
        // before the command is sent.
        val command = SpaceCommand(Model.currentObject!!.id, _loginId, protocolBuffer)
        val space = Model.currentObject!!.space!!
        // Flipped after all three fields are written and cleared after sending, so the next login
        // call starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
