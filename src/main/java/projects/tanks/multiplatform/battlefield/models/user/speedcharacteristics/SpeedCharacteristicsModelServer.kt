/*
 * Binds a speed characteristics model to the shared model protocol buffer. It defines no outgoing
 * calls, so it never sends anything to the server.
 */
package projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SpeedCharacteristicsModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model:IModel;
    private var protocolBuffer:ProtocolBuffer

	init {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
		}

}
