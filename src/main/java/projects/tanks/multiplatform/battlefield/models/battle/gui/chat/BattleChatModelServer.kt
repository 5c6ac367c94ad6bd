/*
 * Encodes outgoing chat calls into the buffer shared through Model.modelProtocolBuffer and sends
 * them as SpaceCommands for the current object. Each send method writes its arguments with codecs
 * created once in init, wraps the buffer with a method id, flips it, sends it through the space's
 * command sender and clears it. Because the buffer is shared, each call must finish before the
 * next one starts writing.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.chat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

open class BattleChatModelServer(
    model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _sendMessageId = 1943137779427586084L
    val _spectatorTeamMessageId = 2646290402680436382L

    private var model: IModel
        private set
    private var protocolBuffer: ProtocolBuffer
        private set

    private lateinit var _sendMessage_messageCodec: ICodec
    private lateinit var _sendMessage_teamOnlyCodec: ICodec
    private lateinit var _spectatorTeamMessage_messageCodec: ICodec
    private lateinit var _spectatorTeamMessage_teamCodec: ICodec

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        this._sendMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._sendMessage_teamOnlyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this._spectatorTeamMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._spectatorTeamMessage_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    }

    /**
     * Writes message and then teamOnly, so the receiver must read them in that order.
     * Model.currentObject and its space must be non-null, or !! throws. In that case clear is
     * never reached, and the encoded bytes stay in the shared buffer.
     */
    fun sendMessage(message: String, teamOnly: Boolean) {
        this._sendMessage_messageCodec.encode(protocolBuffer, message)
        this._sendMessage_teamOnlyCodec.encode(protocolBuffer, teamOnly)
        val command = SpaceCommand(Model.currentObject!!.id, this._sendMessageId, protocolBuffer)
        val space = Model.currentObject!!.space!!
        // flip runs before sendCommand so that the bytes just written are readable when the
        // command is sent. clear afterwards leaves the buffer empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun spectatorTeamMessage(message: String, team: BattleTeam) {
        this._spectatorTeamMessage_messageCodec.encode(protocolBuffer, message)
        this._spectatorTeamMessage_teamCodec.encode(protocolBuffer, team)
        // Uses the same encode, flip, send and clear sequence as sendMessage, with message written
        // before team.
        val command = SpaceCommand(Model.currentObject!!.id, this._spectatorTeamMessageId, protocolBuffer)
        val space = Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
