/*
 * Sends the Ares shot request. shotCommand encodes the client time and then the shot direction
 * into the shared Model.modelProtocolBuffer, wraps that buffer in a SpaceCommand for
 * Model.currentObject, and sends it through that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AresUltimateModelServer constructor(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val _shotCommandId: Long = 8656207098078662791L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _shotCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    private var _shotCommand_shotDirectionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

	fun get_shotCommandId(): Long {
		return _shotCommandId
	}

    fun shotCommand(clientTime: Int, shotDirection: Vector3) {
        // The order of int then vector sets the message layout the receiver reads, so swapping
        // these two lines changes the payload.
        _shotCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _shotCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        
        val command = SpaceCommand(Model.currentObject.id, _shotCommandId, protocolBuffer)
        
        val space = Model.currentObject.space
        // flip makes the written bytes readable for sending; clear afterwards resets the shared
        // buffer for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
