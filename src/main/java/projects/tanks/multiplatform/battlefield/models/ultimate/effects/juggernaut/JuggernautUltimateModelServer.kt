/*
 * Server-side companion for the juggernaut model, built by JuggernautUltimateModelBase during
 * init. It keeps the owning model and the shared Model.modelProtocolBuffer taken at construction.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class JuggernautUltimateModelServer(model: IModel) {
  private lateinit var model: IModel

  private val protocol: IProtocol by ServiceDelegate<IProtocol>()

  private lateinit var protocolBuffer: ProtocolBuffer
  init {
    this.model = model
    protocolBuffer = Model.modelProtocolBuffer
  }


}
