/*
 * Base for the crisis drone sound model: construction creates its server object, registers a
 * CrisisSoundCC codec under a fixed model id and adopts that id. Incoming calls reach invoke,
 * which maps three fixed method ids onto abstract play methods that subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CrisisSoundModelBase : Model<CrisisSoundCC>(){
  protected lateinit var server: CrisisSoundModelServer
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()
  private var modelId: Long = 6993396036508950804
  /**
   * Compared against the incoming methodId in invoke, one id for each crisis mode sound.
   */
  val _playDamageModeSoundId: Long = 1500873576045780408
  val _playProtectionModeSoundId: Long = 3729620571748936862
  val _playSpeedModeSoundId: Long = 5324413740417241978

  override var id: Long = 0L

  init {
    this.initCodecs()
    this.id = this.modelId
  }

  protected fun initCodecs() {
    this.server = CrisisSoundModelServer(this)
    this.modelRegistry.registerModelConstructorCodec(
        this.modelId, this.protocol.getCodec(
        TypeCodecInfo(CrisisSoundCC::class, false)))
  }

  // Dispatches an incoming server call by its method id
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // For example, methodId 5324413740417241978 calls playSpeedModeSound; an id matching none of
    // the three does nothing, and the buffer is never read because the play methods take no
    // arguments.
    if (methodId == _playDamageModeSoundId) {
      this.playDamageModeSound()
    }
    else if (methodId == _playProtectionModeSoundId) {
      this.playProtectionModeSound()
    }
    else if (methodId == _playSpeedModeSoundId) {
      this.playSpeedModeSound()
    }
  }

  abstract fun playDamageModeSound()

  abstract fun playProtectionModeSound()

  abstract fun playSpeedModeSound()
}
