/*
 * Sends uid change requests from the client to the server. Each of the four methods writes its
 * string arguments, in a fixed order, into one buffer taken from Model. It then wraps that buffer
 * in a SpaceCommand addressed to the current object with the method's own id, sends it through the
 * current space's command sender, and clears the buffer. The encoding order in each method defines
 * the message layout, so reordering those calls changes what is sent.
 */
package projects.tanks.multiplatform.entrance.model.entrance.changeuid

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class ChangeUidModelServer(private val model: IModel) {
    val _changeUidId = 1063291954443433567L
    val _changeUidAndPasswordId = 3390229599622504013L
    val _changeUidViaPartnerId = 3679148922731132775L
    val _checkChangeUidParamsId = 4971049914998609087L

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * The buffer is shared rather than made per call, so every method must clear it after sending,
     * or leftover bytes would come before the next request's fields.
     */
    private val protocolBuffer = Model.modelProtocolBuffer

    /**
     * There is one codec per argument, each looked up for String with the same type info; holding
     * them in fields means each lookup happens once per instance.
     */
    private val _changeUid_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUid_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUid_newUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUidAndPassword_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUidAndPassword_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUidAndPassword_newUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUidAndPassword_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _changeUidViaPartner_newUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _checkChangeUidParams_changeUidHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _checkChangeUidParams_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    // method
    fun changeUid(email: String, hash: String, newUid: String) {
        _changeUid_emailCodec.encode(protocolBuffer, email)
        _changeUid_hashCodec.encode(protocolBuffer, hash)
        _changeUid_newUidCodec.encode(protocolBuffer, newUid)
        // The target is whatever Model holds as the current object at call time, so the request
        // goes to that object.
        val command = SpaceCommand(Model.currentObject.id, _changeUidId, protocolBuffer)
        val space = Model.currentObject.space
        // flip makes the bytes just written readable before the send, and clear afterwards empties
        // the buffer for the next request.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun changeUidAndPassword(email: String, hash: String, newUid: String, password: String) {
        _changeUidAndPassword_emailCodec.encode(protocolBuffer, email)
        _changeUidAndPassword_hashCodec.encode(protocolBuffer, hash)
        _changeUidAndPassword_newUidCodec.encode(protocolBuffer, newUid)
        // The password is written last, after the same three fields that changeUid sends, so the
        // two requests differ only by this trailing field and the method id.
        _changeUidAndPassword_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _changeUidAndPasswordId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun changeUidViaPartner(newUid: String) {
        // Only the new uid is sent; no email or hash goes with this request.
        _changeUidViaPartner_newUidCodec.encode(protocolBuffer, newUid)
        val command = SpaceCommand(Model.currentObject.id, _changeUidViaPartnerId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun checkChangeUidParams(changeUidHash: String, email: String) {
        // Here the hash is written before the email, the reverse of the order in changeUid.
        _checkChangeUidParams_changeUidHashCodec.encode(protocolBuffer, changeUidHash)
        _checkChangeUidParams_emailCodec.encode(protocolBuffer, email)
        val command = SpaceCommand(Model.currentObject.id, _checkChangeUidParamsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
