/*
 * Sends kit offer analytics calls to the server. The shop item and action codecs are fetched once,
 * at construction. Each logAction encodes its arguments into the buffer taken from
 * Model.modelProtocolBuffer. It then wraps them in a SpaceCommand addressed to Model.currentObject
 * and sends the command through that object's space.
 */
package projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.kitoffer.log.KitOfferAction

class KitOfferModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    // Server
    val _logActionId: Long
    private val _logAction_actionCodec: ICodec
    private val _logAction_shopItemCodec: ICodec

    init {
        _logActionId = 9092145160177005633L
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        _logAction_shopItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _logAction_actionCodec = protocol.getCodec(EnumCodecInfo(KitOfferAction::class, false))
    }

    /**
     * Encodes the shop item first and the action second; the receiver decodes in that same order.
     * Model.currentObject must be set when this is called.
     */
    fun logAction(shopItem: IGameObject, action: KitOfferAction) {
        _logAction_shopItemCodec.encode(protocolBuffer, shopItem)
        _logAction_actionCodec.encode(protocolBuffer, action)
        val command = SpaceCommand(Model.currentObject.id, _logActionId, protocolBuffer)
        val space = Model.currentObject.space
        // flip makes the encoded bytes readable from the start for the sender, and clear
        // afterwards empties the buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
