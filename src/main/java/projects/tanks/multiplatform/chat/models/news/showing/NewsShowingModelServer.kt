/*
 * Keeps the model that created it in initCodecs, along with the protocol service and Model's
 * shared modelProtocolBuffer, read when the instance is built.
 */
package projects.tanks.multiplatform.chat.models.news.showing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class NewsShowingModelServer(private val model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()

	private var protocolBuffer = Model.modelProtocolBuffer

}
