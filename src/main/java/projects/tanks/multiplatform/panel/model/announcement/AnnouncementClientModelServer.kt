/*
 * Sends the announcement model's client calls to the server. Each public method encodes its
 * arguments into one protocol buffer and wraps it in a SpaceCommand. The command carries the
 * current object's id and the method id, and is sent through that object's space. The buffer is
 * flipped before sending and cleared afterwards, so each call starts from an empty buffer. The
 * Long codecs are fetched once in init. load encodes nothing.
 */
package projects.tanks.multiplatform.panel.model.announcement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class AnnouncementClientModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    public val _announcementButtonClickedId: Long = 7460953142752714464

    public val _announcementOpenId: Long = 5370321948355060833

    public val _loadId: Long = 2699733965686429356

    /**
     * Taken from Model.modelProtocolBuffer at construction. Every method writes into this buffer
     * and then clears it.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


    private val _announcementButtonClicked_announcementItemIdCodec: ICodec

    private val _announcementOpen_announcementItemIdCodec: ICodec

    public fun announcementButtonClicked(announcementItemId: Long) {
        _announcementButtonClicked_announcementItemIdCodec.encode(protocolBuffer, announcementItemId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _announcementButtonClickedId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flip makes the encoded id readable for sending. The clear after sending empties the
        // buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
        
    public fun announcementOpen(announcementItemId: Long) {
        _announcementOpen_announcementItemIdCodec.encode(protocolBuffer, announcementItemId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _announcementOpenId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Same flip, send and clear order as announcementButtonClicked. Only the method id
        // differs.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
        
    public fun load() {
        // Nothing is encoded, so after the previous call's clear the command carries an empty
        // buffer.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loadId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
        

    init {
        // Both item ids use the same non-nullable Long codec type.
        _announcementButtonClicked_announcementItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _announcementOpen_announcementItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
