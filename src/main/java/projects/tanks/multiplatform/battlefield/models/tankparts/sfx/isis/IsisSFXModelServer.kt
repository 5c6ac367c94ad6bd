/*
 * Holds the model it belongs to and the shared Model.modelProtocolBuffer. It defines no methods
 * that write to that buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class IsisSFXModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private var model: IModel
  private var protocolBuffer: ProtocolBuffer

  init {
    this.model = model
    protocolBuffer = Model.modelProtocolBuffer
  }
}
