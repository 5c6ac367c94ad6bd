/*
 * Sends the purchaseOfUpgrades request for the current object. Each call encodes the item id into
 * the shared Model.modelProtocolBuffer and wraps it in a SpaceCommand addressed to
 * Model.currentObject. It then sends that command through the object's space and clears the
 * buffer.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AndroidPurchaseOfUpgradesUserModelServer(private var model: IModel) {
    private val protocol by ServiceDelegate<IProtocol>()

    val _purchaseOfUpgradesId: Long = 8615919048728523513
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Codec for the single Long argument, fetched once from the protocol service when the sender
     * is built.
     */
    private var _purchaseOfUpgrades_itemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    fun purchaseOfUpgrades(itemId: Long) {
        _purchaseOfUpgrades_itemIdCodec.encode(protocolBuffer, itemId)
        val command = SpaceCommand(Model.currentObject.id, _purchaseOfUpgradesId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The command already holds this buffer, so the flip after encoding takes effect before
        // sendCommand reads it.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // The buffer is shared through Model, so clearing it here lets the next call encode from
        // an empty buffer.
        protocolBuffer.clear()
    }

}
