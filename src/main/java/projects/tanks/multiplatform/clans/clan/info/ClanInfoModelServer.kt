/*
 * Sends four kinds of clan-info change for the current object. Each method writes its single
 * argument into the shared Model.modelProtocolBuffer with a type codec, wraps the buffer in a
 * SpaceCommand carrying Model.currentObject's id and the method's id, flips the buffer, sends the
 * command through the current object's space, then clears the buffer. Because the buffer is
 * shared, calls must not overlap, and each call leaves it empty for the next.
 */
package projects.tanks.multiplatform.clans.clan.info

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class ClanInfoModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _changeFlagId: Long = 34297217873591053
    
    val _changeMinRankForAddClanId: Long = 3815490292930435163
    
    val _incomingRequestEnableId: Long = 8007488344758565803
    
    val _updateDescriptionId: Long = 866377010168518180
    
    private var model: IModel = model
    
    /**
     * The same buffer as Model.modelProtocolBuffer, so anything else writing to it between encode
     * and clear would end up in the sent command.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    /**
     * The codecs are looked up once, when the sender is built, so protocol must already be
     * available then.
     */
    private var _changeFlag_flagIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    private var _changeMinRankForAddClan_rankIndexCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    
    private var _incomingRequestEnable_enabledCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    
    private var _updateDescription_descriptionCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    
    fun changeFlag(flagId: Long) {
        _changeFlag_flagIdCodec.encode(protocolBuffer, flagId)
        // The command gets the buffer before the flip, and the flip then turns the written data
        // into readable data before sendCommand.
        val command = SpaceCommand(Model.currentObject.id, _changeFlagId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets position and limit so the next encode starts at zero.
        protocolBuffer.clear()
    }
    
    fun changeMinRankForAddClan(rankIndex: Int) {
        // The rank is encoded as an Int index, not as a rank object.
        _changeMinRankForAddClan_rankIndexCodec.encode(protocolBuffer, rankIndex)
        val command = SpaceCommand(Model.currentObject.id, _changeMinRankForAddClanId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun incomingRequestEnable(enabled: Boolean) {
        _incomingRequestEnable_enabledCodec.encode(protocolBuffer, enabled)
        val command = SpaceCommand(Model.currentObject.id, _incomingRequestEnableId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun updateDescription(description: String) {
        // The description is sent as given, with no check against maxCharactersDescription here.
        _updateDescription_descriptionCodec.encode(protocolBuffer, description)
        val command = SpaceCommand(Model.currentObject.id, _updateDescriptionId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
