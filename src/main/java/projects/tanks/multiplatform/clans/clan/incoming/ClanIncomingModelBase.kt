/*
 * Dispatches server calls for a clan model whose constructor data is a ClanIncmingCC user list.
 * The init block registers that codec under modelId, prepares the UserData codec and server, and
 * then sets id. Invoke routes by method id: a full user record goes to onAdding and a bare user id
 * goes to onRemoved. Method ids that match neither are ignored.
 */
package projects.tanks.multiplatform.clans.clan.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

abstract class ClanIncomingModelBase : Model<ClanIncmingCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private val modelId: Long = 3413041240691998182L

    @Suppress("PROPERTY_HIDES_JAVA_FIELD")
    override var id: Long = 0L

    val _onAddingId: Long = 2116619297575918257L
    val _onRemovedId: Long = 8171778085109430386L

    private lateinit var _onAdding_userDataCodec: ICodec
    protected lateinit var server: ClanIncomingModelServer

    abstract fun onAdding(userData: UserData)

    abstract fun onRemoved(userId: Long)

    /**
     * Fills the lateinit codec and server. Invoke relies on both, so this must run before any call
     * is dispatched.
     */
    protected fun initCodecs() {
        server = ClanIncomingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanIncmingCC::class, false)))
        _onAdding_userDataCodec = protocol.getCodec(TypeCodecInfo(UserData::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _onAddingId -> {
                onAdding(_onAdding_userDataCodec.decode(protocolBuffer) as UserData)
            }
            _onRemovedId -> {
                // The removal argument is read raw from the buffer, with no codec, unlike the
                // UserData argument above.
                onRemoved(protocolBuffer.buffer.readLong())
            }
        }
    }

    /**
     * This block follows the property declarations, so modelId, the service delegates and the
     * method ids are already initialized when it runs.
     */
    init {
        initCodecs()
        this.id = modelId
    }
}
