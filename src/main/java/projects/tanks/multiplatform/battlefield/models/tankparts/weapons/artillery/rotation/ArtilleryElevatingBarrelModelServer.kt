/*
 * Sends the elevating-barrel update from the client to the server. update writes the client time,
 * incarnation id and barrel state into the shared Model.modelProtocolBuffer. It then wraps the
 * buffer in a SpaceCommand addressed to Model.currentObject with _updateId and sends it through
 * that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ArtilleryElevatingBarrelModelServer(private var model:IModel) {
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    val _updateId:Long = 6450045357005946651

    private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
    private var _update_clientTimeCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private var _update_incarnationIdCodec:ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    private var _update_barrelStateCodec:ICodec = protocol.getCodec(TypeCodecInfo(BarrelElevationCommand::class, false))

    fun update(clientTime:Int, incarnationId:Short, barrelState:BarrelElevationCommand) {
        // The encoding order fixes the byte layout: time first, then incarnation id, then barrel
        // state.
        _update_clientTimeCodec.encode(protocolBuffer, clientTime)
        _update_incarnationIdCodec.encode(protocolBuffer, incarnationId)
        _update_barrelStateCodec.encode(protocolBuffer, barrelState)
        val command = SpaceCommand(Model.currentObject.id, _updateId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipping makes the written bytes readable from the start before sending. Clearing
        // afterwards leaves the shared buffer empty for the next encode.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
