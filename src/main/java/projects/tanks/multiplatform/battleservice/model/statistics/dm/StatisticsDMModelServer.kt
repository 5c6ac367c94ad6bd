/*
 * Stores the owning model and the protocol buffer taken from Model.modelProtocolBuffer;
 * StatisticsDMModelBase creates one during initCodecs and keeps it as server.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.dm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StatisticsDMModelServer {
	
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private var model : IModel
	private var protocolBuffer : ProtocolBuffer

	constructor(model : IModel) {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
	}
}
