/*
 * Sends the loot box open request. open writes the amount into the shared model protocol buffer
 * and sends it as a command addressed to the current object.
 */
package projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class LootBoxModelServer(model: IModel) {
    private var model = model

    private val protocol by ServiceDelegate(IProtocol::class)

    val _openId: Long = 759460263762902993L

    private var protocolBuffer = Model.modelProtocolBuffer

    private var _open_amountCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    fun open(amount: Int) {
        _open_amountCodec.encode(protocolBuffer, amount)
        // Requires Model.currentObject to be set, otherwise the !! throws.
        val command = SpaceCommand(objectId = Model.currentObject!!.id, methodId = _openId, protocolBuffer = protocolBuffer)
        val space = Model.currentObject!!.space
            // Flipping makes the bytes just written readable from the start for sending. Clearing
            // afterwards empties the shared buffer for the next call.
            protocolBuffer.flip()
            space!!.commandSender.sendCommand(command)
            protocolBuffer.clear()
    }

}
