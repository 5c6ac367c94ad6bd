/*
 * Holds the owning model, the protocol service and the shared buffer read from
 * Model.modelProtocolBuffer when an instance is built.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DamageIndicatorModelServer(private val model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
