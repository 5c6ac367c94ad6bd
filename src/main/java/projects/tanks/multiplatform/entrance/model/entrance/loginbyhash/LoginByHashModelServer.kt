/*
 * Sends client-to-server login calls as space commands addressed to Model.currentObject. Each of
 * the four public methods writes its hash with a String codec into one buffer taken from
 * Model.modelProtocolBuffer. It then wraps the buffer in a SpaceCommand with a fixed method id,
 * sends it through that object's space and clears the buffer. The codecs and the buffer are set in
 * the init block, which follows the protocol delegate so that the delegate is ready when the
 * codecs are fetched.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginbyhash

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class LoginByHashModelServer(model: IModel) {
    val _loginByHashId: Long = 7981625407112679465L

    private var _loginByHash_hashCodec: ICodec

    val _loginByHashUsSpecialId: Long = 419695105362367982L

    private var _loginByHashUsSpecial_hashCodec: ICodec

    val _loginBySingleUseHashId: Long = 8443757983603200274L

    private var _loginBySingleUseHash_hashCodec: ICodec

    val _loginBySingleUseHashForFlashMigrantId: Long = 2295124879727506713L

    private var _loginBySingleUseHashForFlashMigrant_hashCodec: ICodec

    private var model: IModel

    /**
     * The buffer is taken from Model rather than created per instance. Each send method encodes
     * into it, flips it, sends and clears it, so one call has to finish before the buffer is
     * written again.
     */
    private var protocolBuffer: ProtocolBuffer

    /**
     * The object id and the space are read from Model.currentObject at call time. Calling this
     * while some other object is current therefore addresses that object's id and that object's
     * space.
     */
    fun loginByHash(hash: String): Unit {
        val protocolBuffer: ProtocolBuffer = protocolBuffer
        _loginByHash_hashCodec.encode(protocolBuffer, hash)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginByHashId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The command is built around the buffer before flip. flip runs just before sending, and
        // clear runs right after, so the next encode starts from a cleared buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun loginByHashUsSpecial(hash: String): Unit {
        val protocolBuffer: ProtocolBuffer = protocolBuffer
        _loginByHashUsSpecial_hashCodec.encode(protocolBuffer, hash)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginByHashUsSpecialId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun loginBySingleUseHash(hash: String): Unit {
        val protocolBuffer: ProtocolBuffer = protocolBuffer
        _loginBySingleUseHash_hashCodec.encode(protocolBuffer, hash)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginBySingleUseHashId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun loginBySingleUseHashForFlashMigrant(hash: String): Unit {
        val protocolBuffer: ProtocolBuffer = protocolBuffer
        _loginBySingleUseHashForFlashMigrant_hashCodec.encode(protocolBuffer, hash)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginBySingleUseHashForFlashMigrantId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        // All four codecs are requested with the same TypeCodecInfo, one codec per outgoing
        // method.
        this._loginByHash_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._loginByHashUsSpecial_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._loginBySingleUseHash_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._loginBySingleUseHashForFlashMigrant_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
}
