/*
 * Sends the authorize call for Model.currentObject: the social network id and login parameters are
 * encoded into the shared model buffer, which is then flipped, sent as a SpaceCommand and cleared.
 */
package projects.tanks.multiplatform.commons.models.externalauth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ExternalAuthApiModelServer (private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()
	val _authorizeId = 4471909274534591941L
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

/**
 * Codecs are looked up once, when the object is built, so protocol must resolve by then; they come
 * after protocol because initializers run in order.
 */
private var _authorize_snIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
private var _authorize_loginParametersCodec: ICodec = protocol.getCodec(TypeCodecInfo(ExternalAuthParameters::class, false))

	fun authorize(snId: String,  loginParameters: ExternalAuthParameters)  {
		// Arguments are written in parameter order, snId first, and the receiving side must decode
		// them in that order.
		_authorize_snIdCodec.encode(protocolBuffer, snId)
		_authorize_loginParametersCodec.encode(protocolBuffer, loginParameters)
		val command = SpaceCommand(Model.currentObject.id, _authorizeId, protocolBuffer)

		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
