/*
 * Server-call holder for the equipment constraints naming model. It keeps the owning model and the
 * IProtocol service, and it refers to the shared Model.modelProtocolBuffer rather than owning a
 * buffer of its own.
 */
package projects.tanks.multiplatform.tanksservices.model.formatbattle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 *  EquipmentConstraintsNamingModelServer type.
 */
class EquipmentConstraintsNamingModelServer(private val model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
