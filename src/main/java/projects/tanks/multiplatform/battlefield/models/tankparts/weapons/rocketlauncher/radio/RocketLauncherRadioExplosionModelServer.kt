/*
 * Keeps a reference to its owning model and to the protocol buffer shared through
 * Model.modelProtocolBuffer, which is captured once when the object is built.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.radio

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RocketLauncherRadioExplosionModelServer(model: IModel) {
	private var model: IModel
	private var protocolBuffer: ProtocolBuffer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	init {
		this.model = model
		protocolBuffer = Model.modelProtocolBuffer
	}

}
