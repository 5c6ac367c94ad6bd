/*
 * Encodes outgoing forceUpdatePoint calls and sends them as a SpaceCommand for the current model
 * object through that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class DominationModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _forceUpdatePointId: Long = 308262612840671480

    /**
     * Используется для синхронизации на клиенте состояния точки, в которую входит танк
     */
    fun forceUpdatePoint(pointId: Int) {
        // Writes the shared Model.modelProtocolBuffer, flips it for reading before sending and
        // clears it afterwards so the next call starts empty. Model.currentObject must be
        // non-null, or the !! throws.
        _forceUpdatePoint_pointIdCodec.encode(protocolBuffer, pointId)
        val command = SpaceCommand(Model.currentObject!!.id,  _forceUpdatePointId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Its initializer calls protocol, so it relies on the delegate declared above it.
     */
    private val  _forceUpdatePoint_pointIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
}
