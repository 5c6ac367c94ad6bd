/*
 * Stores the owning model and the Model.modelProtocolBuffer taken at construction, and declares no
 * outgoing server calls.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TankEffectSFXModelServer(
	private var model: IModel
) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
