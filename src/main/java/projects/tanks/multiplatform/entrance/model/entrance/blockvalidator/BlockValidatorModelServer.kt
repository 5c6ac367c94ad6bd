/*
 * Keeps the model it was built for and the Model.modelProtocolBuffer reference read at
 * construction. BlockValidatorModelBase creates one in initCodecs and passes itself in.
 */
package projects.tanks.multiplatform.entrance.model.entrance.blockvalidator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BlockValidatorModelServer {
	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

	private var model: IModel? = null

	private var protocolBuffer: ProtocolBuffer? = null

	constructor(model: IModel) {
		this.model = model
		protocolBuffer = Model.modelProtocolBuffer
	}
}
