/*
 * Holds the model it belongs to and the buffer shared through Model.modelProtocolBuffer.
 * StatisticsTeamModelBase creates one in initCodecs and keeps it in its protected server field.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.team

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class StatisticsTeamModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer: ProtocolBuffer

	private var model: IModel

	init {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
	}

}
