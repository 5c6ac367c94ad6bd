/*
 * Client-side base for a clan model that receives user additions and removals. Construction
 * registers the ClanOutgoingCC constructor codec under modelId, prepares a UserData codec and
 * builds the server stub; invoke then decodes each incoming call's arguments and hands them to the
 * abstract onAdding or onRemoved.
 */
package projects.tanks.multiplatform.clans.clan.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

public abstract class ClanOutgoingModelBase: Model<ClanOutgoingCC>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 6048708024205731750

  private lateinit var _onAdding_userDataCodec: ICodec

  val _onAddingId: Long = 1461819455835620465

  val _onRemovedId: Long = 8422914968360441294

  protected lateinit var server: ClanOutgoingModelServer

  override var id: Long = 0

  init {
    // initCodecs reads protocol and modelRegistry during construction, so both services must be
    // available before an instance is created.
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = ClanOutgoingModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanOutgoingCC::class, false)))
    _onAdding_userDataCodec = protocol.getCodec(TypeCodecInfo(UserData::class, false))
  }

  // Dispatches an incoming server call to the handler matching its method id.
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Unknown method ids match no branch and are ignored.
    when (methodId) {
      _onAddingId -> {
        val userData = _onAdding_userDataCodec.decode(protocolBuffer) as UserData
        onAdding(userData)
      }
      _onRemovedId -> {
        // The removed user's id is read as a raw long from the underlying buffer rather than
        // through a codec.
        val userId = protocolBuffer.buffer.readLong()
        onRemoved(userId)
      }
    }
  }

  public abstract fun onAdding(userData: UserData)

  public abstract fun onRemoved(userId: Long)

}
