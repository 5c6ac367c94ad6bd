/*
 * Stores the owning model and the protocol buffer taken from Model.modelProtocolBuffer; the skin
 * preview model base builds one in initCodecs, passing itself in.
 */
package projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class SkinPreviewModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var model: IModel

  private var protocolBuffer: ProtocolBuffer

  init {
    this.model = model
    protocolBuffer = Model.modelProtocolBuffer
  }
}
