/*
 * Receives the setRank call for a game object and passes the decoded user list to an abstract
 * handler. The init block runs initCodecs after modelId is set. It creates the server wrapper,
 * registers the constructor codec and builds the list codec. invoke acts only on _setRankId and
 * ignores every other id.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.rank

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class RankNotifierModelBase : Model<RankNotifierData>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 258682513334072065L

    override var id = modelId

    protected lateinit var server: RankNotifierModelServer
    private lateinit var _setRank_usersCodec: ICodec

    val _setRankId = 5543735653822042458

    protected fun initCodecs() {
        
        server = RankNotifierModelServer(this)
        // Unlike the premium model, this model uses RankNotifierData itself as its constructor
        // type.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RankNotifierData::class, false)))
        _setRank_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(RankNotifierData::class, false), false))
    }
    
    abstract fun setRank(users: List<RankNotifierData>)
    
    init {initCodecs()}
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _setRankId) {
            // The cast to List<RankNotifierData> is unchecked.
            val users = _setRank_usersCodec.decode(protocolBuffer) as List<RankNotifierData>
            setRank(users)
            return
        }
    }
    
}
