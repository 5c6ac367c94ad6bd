/*
 * Registers the shot skins model under a fixed id and binds the codec that decodes its constructor
 * data, so incoming data can be read into AvailableShotSkinsCC; subclasses supply the behaviour.
 */
package projects.tanks.multiplatform.garage.skins.shot

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class AvailableShotSkinsModelBase : Model<AvailableShotSkinsCC>() {
  protected lateinit var server: AvailableShotSkinsModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long

  /**
   * Order matters: modelId is set before initCodecs registers the codec under it, and id is copied
   * from it afterwards.
   */
  init {
    modelId = 1164458258646872337
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = AvailableShotSkinsModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AvailableShotSkinsCC::class,
        false)))
  }

  /**
   * No method id is matched, so every incoming call is ignored without reading the buffer.
   */
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
