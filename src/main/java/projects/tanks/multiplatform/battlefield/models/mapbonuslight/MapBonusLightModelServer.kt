/*
 * The base model creates this with itself as model, and it keeps that reference alongside the
 * protocol service and Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.mapbonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class MapBonusLightModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()

  private var protocolBuffer = Model.modelProtocolBuffer

}
