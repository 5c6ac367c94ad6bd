/*
 * Encodes an ad-show record of duration, provider and origin, and sends it as a space command for
 * Model.currentObject. The three codecs are fetched once at construction. Each call writes into
 * the shared Model.modelProtocolBuffer, flips it for reading, sends it and clears it, so two calls
 * must not interleave on that buffer.
 */
package projects.tanks.multiplatform.tanksservices.model.ads

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 *  AdShowModelServer type.
 */
class AdShowModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * Method id carried by the command to identify this call.
     */
    val _logAdShowId: Long = 1509044331452723366L

    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _logAdShow_durationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Double::class, false))
    private val _logAdShow_providerCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _logAdShow_originCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun logAdShow(duration: Double, provider: String, origin: String) {
        // The order of these encodes fixes the wire order: duration, then provider, then origin.
        _logAdShow_durationCodec.encode(protocolBuffer, duration)
        _logAdShow_providerCodec.encode(protocolBuffer, provider)
        _logAdShow_originCodec.encode(protocolBuffer, origin)
        val command = SpaceCommand(Model.currentObject.id, _logAdShowId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing leaves the shared buffer empty for the next sender.
        protocolBuffer.clear()
    }

}
