/*
 * Holds the model it serves along with the protocol service and the shared model protocol buffer,
 * but defines no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.user.configuration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TankConfigurationModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
