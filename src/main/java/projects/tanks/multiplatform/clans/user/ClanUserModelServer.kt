/*
 * Sends clan-membership requests from the client to the server for the model's current object.
 * Each method encodes its arguments into Model.modelProtocolBuffer with a codec fetched when the
 * object is built. It then wraps that buffer in a SpaceCommand keyed by Model.currentObject's id
 * and the method's id constant, flips the buffer, passes the command to the current object's space
 * sender, and clears the buffer. Because the buffer and the current object come from Model, a call
 * addresses whichever object Model.currentObject holds at that moment, and one call must finish
 * before the next starts writing.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class ClanUserModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    /**
     * Each id names the server-side method a command targets and must match the receiving side.
     */
    val _acceptId: Long = 7596195422068077421uL.toLong()
    val _addId: Long = 80241701660238756uL.toLong()
    val _addInClanByNameId: Long = 3824955754884657913uL.toLong()
    val _addInClanByTagId: Long = 471670590929829524uL.toLong()
    val _checkClanNameId: Long = 7262595112033129180uL.toLong()
    val _checkClanTagId: Long = 6779896126543161887uL.toLong()
    val _rejectId: Long = 7596195422556828164uL.toLong()
    val _rejectAllId: Long = 6398462878311325443uL.toLong()
    val _revokeId: Long = 7596195422557195499uL.toLong()
    val _revokeAllId: Long = 6398462867368048458uL.toLong()
    /**
     * Taken once at construction. Every method writes its arguments here and clears it after
     * sending.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * One codec per encoded parameter, fetched once when this object is created rather than on
     * every call.
     */
    private val _accept_lightClanCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    private val _add_lightClanCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    private val _addInClanByName_nameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _addInClanByTag_tagCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _checkClanName_nameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _checkClanTag_tagCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _reject_lightClanCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    private val _revoke_lightClanCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    
    fun accept(lightClan: IGameObject) {
        _accept_lightClanCodec.encode(protocolBuffer, lightClan)
        // The command is built around the same buffer that was just written to.
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        // Flipping before sendCommand lets the sender read the encoded bytes from the start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing resets the buffer so the next request does not carry these bytes.
        protocolBuffer.clear()
    }
    
    fun add(lightClan: IGameObject) {
        _add_lightClanCodec.encode(protocolBuffer, lightClan)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    /**
     * The name string is the whole payload; this request carries no clan object, unlike add.
     */
    fun addInClanByName(name: String) {
        _addInClanByName_nameCodec.encode(protocolBuffer, name)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addInClanByNameId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    /**
     * Same sequence as addInClanByName, with the tag as the only payload.
     */
    fun addInClanByTag(tag: String) {
        _addInClanByTag_tagCodec.encode(protocolBuffer, tag)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addInClanByTagId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    /**
     * The name is sent to the server to be checked; no result is returned here.
     */
    fun checkClanName(name: String) {
        _checkClanName_nameCodec.encode(protocolBuffer, name)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _checkClanNameId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun checkClanTag(tag: String) {
        _checkClanTag_tagCodec.encode(protocolBuffer, tag)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _checkClanTagId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun reject(lightClan: IGameObject) {
        _reject_lightClanCodec.encode(protocolBuffer, lightClan)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun rejectAll() {
        // No arguments are encoded, so the buffer is empty and the method id alone identifies the
        // request.
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectAllId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun revoke(lightClan: IGameObject) {
        _revoke_lightClanCodec.encode(protocolBuffer, lightClan)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _revokeId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun revokeAll() {
        // Like rejectAll, this sends only the method id with an empty payload.
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _revokeAllId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
