/*
 * Receives the server's clanBaned call. invoke decodes a string reason with the codec prepared in
 * initCodecs and passes it to the abstract clanBaned. Unlike the other model bases here, its
 * constructor data type is Unit, and it registers no constructor codec.
 */
package projects.tanks.multiplatform.clans.clan.block

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanBlockModelBase : Model<Unit>() {
    protected lateinit var server: ClanBlockModelServer
    /**
     * This field is lateinit, so invoke depends on initCodecs having run; the init block runs it
     * at construction.
     */
    private lateinit var _clanBaned_reasonCodec: ICodec
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId: Long = 2258608502530454776L
    
    public val _clanBanedId: Long = 529192590824176645L
    
    override var id: Long = modelId
    
    protected fun initCodecs() {
        server = ClanBlockModelServer(this)
        _clanBaned_reasonCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id falls through without decoding.
        when (methodId) {
        _clanBanedId -> {
            val reason: String = (_clanBaned_reasonCodec.decode(protocolBuffer) as String)
            clanBaned(reason)
        }
        }
    }
    
    public abstract fun clanBaned(reason: String)
    
    init {
        initCodecs()
        id = modelId
    }
}
