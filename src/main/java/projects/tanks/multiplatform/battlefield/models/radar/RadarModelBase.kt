/*
 * Base for a client model whose constructor data is RadarCC. During construction it creates its
 * server helper and registers a RadarCC codec under a fixed model id in the model registry. It
 * then uses that id as its own.
 */
package projects.tanks.multiplatform.battlefield.models.radar

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RadarModelBase(): Model<RadarCC>() {
  protected lateinit var server: RadarModelServer

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId = 4778752313022424015L
  override var id = 0L

  /**
   * initCodecs must see modelId, not id, because id is still 0 until the next line.
   */
  init {
    this.initCodecs()
    this.id = this.modelId
  }

  protected fun initCodecs() {
    server = RadarModelServer(this)
    this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(RadarCC::class, false)))
  }

  /**
   * Nothing is dispatched, so any method id received is dropped.
   */
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
