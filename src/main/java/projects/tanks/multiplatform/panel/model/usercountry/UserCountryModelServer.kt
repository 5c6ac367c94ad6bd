/*
 * Sends the user country model's calls to the server as space commands addressed to the current
 * object. Each call encodes its arguments into the buffer taken from Model.modelProtocolBuffer and
 * wraps that buffer in a SpaceCommand. It then flips the buffer, sends the command through the
 * space's command sender and clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.usercountry

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UserCountryModelServer(private var model: IModel) {
    private val protocol by ServiceDelegate<IProtocol>()

    val _checkUserPaymentCountryId: Long = 3473864056438530076L
    val _setCurrentPaymentCountryId: Long = 6837641584512438278L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _setCurrentPaymentCountry_countryCodeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, false))

    /**
     * Проверяет страну платежа текущего пользователя.
     */
    fun checkUserPaymentCountry() {
        // The target object id and space are read from Model.currentObject at call time, so a
        // current object must be set.
        val command = SpaceCommand(
            Model.currentObject.id,
            _checkUserPaymentCountryId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the buffer empty for the next call.
        protocolBuffer.clear()
    }

    /**
     * Устанавливает текущую страну платежа.
     */
    fun setCurrentPaymentCountry(countryCode: String) {
        _setCurrentPaymentCountry_countryCodeCodec.encode(protocolBuffer, countryCode)
        val command = SpaceCommand(
            Model.currentObject.id,
            _setCurrentPaymentCountryId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
