/*
 * Client-side base for the clan permissions model. Construction registers the ClanPermissionsCC
 * constructor codec under modelId, builds a codec for a list of ClanAction enum values and creates
 * the server stub used to send permission changes. invoke decodes that list for an updateActions
 * call and passes it to the subclass's updateActions; other method ids are ignored.
 */
package projects.tanks.multiplatform.clans.clan.permissions

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanPermissionsModelBase: Model<ClanPermissionsCC>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 6882547137659234022

  private lateinit var _updateActions_actionsCodec: ICodec

  val _updateActionsId: Long = 3744111642464146587

  protected lateinit var server: ClanPermissionsModelServer

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = ClanPermissionsModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanPermissionsCC::class, false)))
    // The list codec wraps the enum codec, so each element is decoded as a ClanAction.
    _updateActions_actionsCodec = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ClanAction::class, false), false))
  }

  // Dispatches an incoming server call to the handler matching its method id.
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _updateActionsId -> {
        // The cast to List<ClanAction> is unchecked; the element type comes from the codec built
        // in initCodecs.
        val actions = _updateActions_actionsCodec.decode(protocolBuffer) as List<ClanAction>
        updateActions(actions)
      }
    }
  }

  public abstract fun updateActions(actions: List<ClanAction>)

}
