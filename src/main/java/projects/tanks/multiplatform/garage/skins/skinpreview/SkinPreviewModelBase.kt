/*
 * Registers the skin preview model under a fixed id and binds the codec that decodes its
 * constructor data into SkinPreviewCC; subclasses supply the behaviour.
 */
package projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class SkinPreviewModelBase : Model<SkinPreviewCC>() {
  protected lateinit var server: SkinPreviewModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long

  /**
   * Order matters: modelId is set before initCodecs registers the codec under it, and id is copied
   * from it afterwards.
   */
  init {
    modelId = 6680653332718076818
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = SkinPreviewModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SkinPreviewCC::class,
        false)))
  }

  /**
   * No method id is matched, so every incoming call is ignored without reading the buffer.
   */
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
