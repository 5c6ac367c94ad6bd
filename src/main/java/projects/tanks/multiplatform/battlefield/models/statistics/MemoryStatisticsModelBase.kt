/*
 * Base for a model that only sends memory statistics to the server and handles no incoming calls.
 * Construction builds its MemoryStatisticsModelServer sender, then sets the model's id.
 */
package projects.tanks.multiplatform.battlefield.models.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MemoryStatisticsModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate()
  private val modelRegistry: ModelRegistry by ServiceDelegate()
  private var modelId: Long = 9183266755918367296L
  
  // [START] Codecs
  
  protected lateinit var server: MemoryStatisticsModelServer
  
  
  // [END] Codecs
  
  init {
    initCodecs()
    
    id = modelId
    
    
  }
  
  protected fun initCodecs() {
    server = MemoryStatisticsModelServer(this)
  }
  
  /**
   * Every incoming method id is ignored, and nothing is read from the buffer.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
