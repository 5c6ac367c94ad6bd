/*
 * Base model for the lootbox-and-paint kit, typed by LootboxAndPaintCC. Construction runs
 * initCodecs, which creates the server wrapper and registers a LootboxAndPaintCC codec under
 * modelId, then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LootboxAndPaintModelBase() : Model<LootboxAndPaintCC>() {
  protected lateinit var server: LootboxAndPaintModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 5004566952388327414

    override var id: Long =
            0

  /**
   * Runs after the property initializers above, so modelId is already set when initCodecs reads
   * it.
   */
  init {
    initCodecs()
    this.id = modelId
  }

  protected fun initCodecs() {
    server = LootboxAndPaintModelServer(this)
    modelRegistry.registerModelConstructorCodec(
    modelId,
        protocol.getCodec(
            TypeCodecInfo(LootboxAndPaintCC::class, false)
        )
    )
  }

  /**
   * No method ids are handled, so every incoming call is ignored.
   */
  override  operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
