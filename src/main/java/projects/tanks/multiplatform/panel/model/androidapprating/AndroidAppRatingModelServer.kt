/*
 * Sends the app rating model's calls to the server. Each method writes its arguments into the
 * buffer from Model.modelProtocolBuffer and wraps it in a SpaceCommand for the current object with
 * that method's id. It then flips the buffer for reading, sends the command through the current
 * object's space, and clears the buffer for the next call. Both methods need Model.currentObject
 * to be set when they run.
 */
package projects.tanks.multiplatform.panel.model.androidapprating

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AndroidAppRatingModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    val _goToMarketId: Long = 2621082746916300184
    val _setAppRatingId: Long = 8045905061506504555

    private var protocolBuffer: ProtocolBuffer
    private val _setAppRating_ratingCodec: ICodec

    init {
        protocolBuffer = Model.modelProtocolBuffer
        _setAppRating_ratingCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }

    fun goToMarket() {
        // goToMarket writes nothing, so its command carries an empty payload.
        val command = SpaceCommand(Model.currentObject.id, _goToMarketId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun setAppRating(rating: Int) {
        // The rating must be encoded before the flip, or the flipped buffer would hold none of it.
        _setAppRating_ratingCodec.encode(protocolBuffer, rating)
        val command = SpaceCommand(Model.currentObject.id, _setAppRatingId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
