/*
 * Base for a client model whose constructor data is MapBonusLightCC. At construction it creates
 * its server helper and registers a codec for MapBonusLightCC under a fixed model id in the model
 * registry. It then reports that same id as its own.
 */
package projects.tanks.multiplatform.battlefield.models.mapbonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MapBonusLightModelBase(): Model<MapBonusLightCC>() {
  protected lateinit var server: MapBonusLightModelServer

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId = 1688856467034284073L
  override var id = 0L

  /**
   * initCodecs runs before id is assigned, so registration uses modelId, and the protocol and
   * registry services are read while each subclass instance is built.
   */
  init {
    this.initCodecs()
    this.id = this.modelId
  }

  protected fun initCodecs() {
    server = MapBonusLightModelServer(this)
    this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(MapBonusLightCC::class, false)))
  }

  /**
   * The empty body means every incoming method id and buffer is ignored here.
   */
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
