/*
 * Holds, for the ricochet effect model, a reference to that model, the IProtocol service and
 * Model's ProtocolBuffer; RicochetSFXModelBase creates one while it is being constructed.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RicochetSFXModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
