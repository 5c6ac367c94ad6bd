/*
 * Created by the radar base model with itself as model, holding that reference together with the
 * protocol service and Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.radar

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class RadarModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()

  private var protocolBuffer = Model.modelProtocolBuffer

}
