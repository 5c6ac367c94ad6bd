/*
 * Sends the reload call for the current object. It carries the coin price the client expects,
 * encoded into the shared Model.modelProtocolBuffer and sent as a SpaceCommand through the
 * object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class ShowcaseReloadModelServer (private val model : IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private val _reloadId : Long = 8431749144796047521
    private val protocolBuffer = Model.modelProtocolBuffer

    private val _reload_expectedCoinPriceCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))


    public fun  get_reloadId(): Long {
        return  _reloadId
    }

    public fun reload(expectedCoinPrice: Int) {

          _reload_expectedCoinPriceCodec.encode(protocolBuffer, expectedCoinPrice)
        
        val spaceCommand = SpaceCommand(Model.currentObject.id, _reloadId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The command holds the same buffer object, so flip must come before sending and clear
        // only after it, leaving the shared buffer empty for the next request.
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
        
    }

}
