/*
 * Sends the showClan call to the server for the current object. The clan id is encoded into the
 * shared model buffer with a non-nullable Long codec, which is fetched once from the protocol
 * service. The buffer is then wrapped in a SpaceCommand with the fixed method id, flipped, sent
 * and cleared.
 */
package projects.tanks.multiplatform.clans.panel.loadingclan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanLoadingPanelModelServer(private val model:IModel)
{
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

	val _showClanId:Long = 6799031573555454738L

	private val protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer


	private val _showClan_clanIdCodec:ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))


	fun showClan(clanId:Long)
	{

		// The argument is written first, so it is already in the buffer when the buffer is flipped
		// and sent.
		_showClan_clanIdCodec.encode(protocolBuffer, clanId)

		val command = SpaceCommand(Model.currentObject.id, _showClanId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


}
