/*
 * Holds the owning model, the protocol service and Model's shared protocol buffer for calls to the
 * server. ThunderShootSFXModelBase creates one per instance.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ThunderShootSFXModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null as String?)
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
