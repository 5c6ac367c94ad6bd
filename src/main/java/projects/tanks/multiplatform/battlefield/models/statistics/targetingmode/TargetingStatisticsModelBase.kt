/*
 * Base for a model that only reports targeting-mode switches to the server and handles no incoming
 * calls. Construction builds its TargetingStatisticsModelServer sender, then sets the model's id.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TargetingStatisticsModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate()
  private val modelRegistry: ModelRegistry by ServiceDelegate()
  private var modelId: Long = 9006672329527855788L
  
  // [START] Codecs
  
  protected lateinit var server: TargetingStatisticsModelServer
  
  
  // [END] Codecs
  
  init {
    initCodecs()
    
    // modelId is declared before this block, so its value is already set here.
    id = modelId
    
    
  }
  
  protected fun initCodecs() {
    server = TargetingStatisticsModelServer(this)
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
