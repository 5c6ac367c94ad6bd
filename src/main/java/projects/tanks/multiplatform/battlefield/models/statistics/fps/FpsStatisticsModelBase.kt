/*
 * Base for a model that only sends frame-rate statistics to the server and handles no incoming
 * calls. Construction builds its FpsStatisticsModelServer sender, then sets the model's id.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.fps

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FpsStatisticsModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate()
  private val modelRegistry: ModelRegistry by ServiceDelegate()
  private var modelId: Long = 5914318137129427559L
  
  // [START] Codecs
  
  lateinit var server: FpsStatisticsModelServer
    /**
     * Subclasses may replace the sender, while other code can only read it.
     */
    protected set
  
  
  // [END] Codecs
  
  init {
    initCodecs()
    
    id = modelId
    
    
  }
  
  protected fun initCodecs() {
    server = FpsStatisticsModelServer(this)
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
