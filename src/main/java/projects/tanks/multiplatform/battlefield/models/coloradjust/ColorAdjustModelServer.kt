/*
 * Keeps the owning model and the shared model protocol buffer for outgoing calls. It declares no
 * sending methods.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ColorAdjustModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private var model: IModel = model
	/**
	 * Takes the buffer from Model.modelProtocolBuffer once, when the object is built.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
