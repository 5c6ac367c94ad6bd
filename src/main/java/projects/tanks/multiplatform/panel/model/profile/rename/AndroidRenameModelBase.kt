/*
 * Receives the rename model's server callbacks and routes them to abstract handlers. Construction
 * creates the AndroidRenameModelServer used to send rename requests and registers the
 * AndroidRenameCC codec under this model's id. invoke maps each incoming method id to renameFail
 * or renameSuccessful.
 */
package projects.tanks.multiplatform.panel.model.profile.rename

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidRenameModelBase : Model<AndroidRenameCC>() {
  lateinit var server: AndroidRenameModelServer
    protected set
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId: Long = 6354428694367113350

  val _renameFailId: Long = 3478937145231606249

  val _renameSuccessfulId: Long = 3544626612976749869

  protected fun initCodecs() {
    server = AndroidRenameModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidRenameCC::class, false)))
  }

  /**
   * Neither callback carries data, so the buffer is not read, and any other method id is ignored
   * without error.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _renameFailId            -> renameFail()
      _renameSuccessfulId      -> renameSuccessful()
    }
  }

  /**
   * modelId is declared above, so it is already set when registration runs here.
   */
  init {
    initCodecs()
  }

  override var id: Long = modelId

  abstract fun renameFail()
  abstract fun renameSuccessful()
}
