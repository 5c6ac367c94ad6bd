/*
 * Routes incoming calls for a status-effect model to subclass handlers: invoke matches a method id
 * against three ids, reads any arguments from the buffer and calls the matching abstract method.
 * Building the object also creates the server helper and registers the StatusEffectCC constructor
 * codec under the model id.
 */
package projects.tanks.multiplatform.battlefield.models.status

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StatusEffectUserModelBase : Model<StatusEffectCC>() {
  protected lateinit var server: StatusEffectUserModelServer

  // providing services
  private val protocol by ServiceDelegate<IProtocol>()

  private val modelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId: Long = 8889030940127130747L

  val _addEffectId: Long = 6299890359477642632L

  val _removeAllEffectsId: Long = 8872197650929809377L

  val _removeEffectId: Long = 2426455325523984241L

  /**
   * Runs during base construction, before any subclass property initializers, so subclass fields
   * are not yet set while initCodecs runs.
   */
  init {
    initCodecs()
  }

  override
  var id: Long = modelId

  protected
  fun initCodecs() {
    server = StatusEffectUserModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatusEffectCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // An id that matches none of the three is ignored, and nothing is read from the buffer.
    when (methodId) {
      _addEffectId -> {
        // Arguments evaluate left to right, so the buffer must hold the long effect id, then the
        // duration int, then the influence percent int.
        addEffect(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
      }
      _removeAllEffectsId -> {
        removeAllEffects()
      }
      _removeEffectId -> {
        removeEffect(protocolBuffer.buffer.readLong())
      }
    }
  }

  abstract fun addEffect(effectId: Long, duration: Int, influencePercent: Int)

  abstract fun removeAllEffects()

  abstract fun removeEffect(effectId: Long)

}
