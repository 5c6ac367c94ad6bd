/*
 * Holds the owning model, the protocol service and the buffer shared through
 * Model.modelProtocolBuffer, but defines no outgoing calls.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.auth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Серверная часть модельки
 */
open class China3rdPlatformLoginModelServer(private val model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
