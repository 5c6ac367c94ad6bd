/*
 * Sends the click-show call to the server for the current object, encoding the placement string
 * into the shared model buffer.
 */
package projects.tanks.multiplatform.panel.model.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

 class VideoAdsModelServer(private var model:IModel) {
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
	private var _clickShow_placementCodec:ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	val _clickShowId:Long = 8467537921608283348L
	fun clickShow(placement:String) {
		// Encoding must come before flip so that the written bytes become readable for sending.
		_clickShow_placementCodec.encode(protocolBuffer, placement)
		val command = SpaceCommand(Model.currentObject.id, _clickShowId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing resets the shared buffer so the next outgoing call starts empty.
		protocolBuffer.clear()
	}

}
