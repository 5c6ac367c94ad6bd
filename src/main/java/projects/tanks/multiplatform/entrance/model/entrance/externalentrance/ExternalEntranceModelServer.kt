/*
 * Sends the external entrance model's three client requests to the server: linking an existing
 * account, registering a new user and setting login data. Each method encodes its arguments with
 * codecs fetched once at construction. It then wraps the shared Model.modelProtocolBuffer in a
 * SpaceCommand addressed to Model.currentObject with the method's id, and sends that command
 * through the object's space. Because the buffer is shared, each call must encode, flip, send and
 * clear in that order before any other command is written.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ExternalEntranceModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel

    /**
     * Not owned by this class; every send method clears it after sending, which leaves it ready
     * for the next command.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer 

    val _createLinkForExistingUserId: Long = 2514902517359425284L

    val _registerNewUserId: Long = 2591755794327958333L

    val _setLoginDataId: Long = 3559444790692169462L

    private val _createLinkForExistingUser_uidOrEmailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 

    private val _createLinkForExistingUser_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 

    private val _registerNewUser_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 

    /**
     * The only nullable codec here, so registerNewUser may pass a null referral hash.
     */
    private val _registerNewUser_referralHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, true)) 

    private val _setLoginData_rememberMeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 

    private val _setLoginData_domainCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 


    constructor( model: IModel) {
        this.model = model
    }

    fun createLinkForExistingUser( uidOrEmail: String,  password: String) {
        _createLinkForExistingUser_uidOrEmailCodec.encode(protocolBuffer, uidOrEmail)
        _createLinkForExistingUser_passwordCodec.encode(protocolBuffer, password)
        // Throws NullPointerException when no current object is set, before anything is sent,
        // although the arguments are already encoded into the buffer.
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _createLinkForExistingUserId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space 
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun registerNewUser( uid: String,  referralHash: String?) {
        _registerNewUser_uidCodec.encode(protocolBuffer, uid)
        _registerNewUser_referralHashCodec.encode(protocolBuffer, referralHash)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _registerNewUserId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space 
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun setLoginData( rememberMe: Boolean,  domain: String) {
        _setLoginData_rememberMeCodec.encode(protocolBuffer, rememberMe)
        _setLoginData_domainCodec.encode(protocolBuffer, domain)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _setLoginDataId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space 
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
