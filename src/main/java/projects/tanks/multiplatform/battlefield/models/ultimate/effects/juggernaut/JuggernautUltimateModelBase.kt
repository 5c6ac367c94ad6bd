/*
 * Base for the client-side juggernaut ultimate model. Construction creates its server companion,
 * registers the JuggernautUltimateCC codec under the fixed model id and builds a list codec. After
 * that, invoke routes incoming calls to the abstract showUltimateUsed, which subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class JuggernautUltimateModelBase : Model<JuggernautUltimateCC>() {


  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  private  val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()
  /**
   * Declared above init, so it already holds its value when initCodecs registers the codec under
   * it.
   */
  private var modelId: Long = 887431150717814637L

  private val _showUltimateUsedId: Long = 4156122388939760755L


  private lateinit var _showUltimateUsed_tanksPushedCodec: ICodec

  protected lateinit var server: JuggernautUltimateModelServer

  init {
    initCodecs()
    id = modelId
  }

  abstract fun showUltimateUsed(tanksPushed: List<IGameObject>)

  fun get_showUltimateUsedId(): Long = _showUltimateUsedId



  protected fun initCodecs() {
    server = JuggernautUltimateModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(JuggernautUltimateCC::class, false) ))

    _showUltimateUsed_tanksPushedCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
  }

  /**
   * Handles only the showUltimateUsed id, decoding its payload as a list of game objects; any
   * other method id is ignored without error.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _showUltimateUsedId) {
      val tanksPushedUsed = _showUltimateUsed_tanksPushedCodec.decode(protocolBuffer)
      showUltimateUsed(tanksPushedUsed as List<IGameObject>)
      return
    }
  }


}
