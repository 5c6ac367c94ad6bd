/*
 * Decodes server calls for the boss-state model and passes them to a subclass's changeRole.
 * Construction runs initCodecs, which builds the server stub, registers the BossStateCC
 * constructor codec under modelId and fetches the role enum codec; id is then set to modelId.
 * invoke matches a method id, decodes its argument from the buffer and calls the handler.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BossStateModelBase : Model<BossStateCC>() {
  override var id: Long = 0

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId: Long = 5055746953759097716L

  protected lateinit var server: BossStateModelServer

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Unknown method ids fall through with nothing done and the buffer left unread.
    when (methodId) {
      _changeRoleId -> {
        val newRole: BossRelationRole =
            _changeRole_newRoleCodec.decode(protocolBuffer) as BossRelationRole
        changeRole(newRole)
      }
    }
  }

  abstract fun changeRole(newRole: BossRelationRole)

  val _changeRoleId: Long = 5226450868398444185L

  private lateinit var _changeRole_newRoleCodec: ICodec

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = BossStateModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(BossStateCC::class, false)))
    _changeRole_newRoleCodec =
        protocol.getCodec(EnumCodecInfo(BossRelationRole::class, false))
  }
}
