/*
 * Registers the BonusLightCC constructor codec under a fixed model id and gives subclasses a
 * server object bound to this model. init runs initCodecs, which creates the server before
 * fetching the codec from the protocol service.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusLightModelBase : Model<BonusLightCC>()
{
    protected lateinit var server: BonusLightModelServer
    private val protocol: IProtocol by ServiceDelegate( IProtocol::class )
    private val modelRegistry: ModelRegistry by ServiceDelegate( ModelRegistry::class )
    private var modelId: Long = 7484749077586587376L
    
    override var id: Long = modelId
    
    init
    {
        initCodecs()
        id = modelId
    }
    
    protected fun initCodecs()
    {
        server = BonusLightModelServer( this )
        modelRegistry.registerModelConstructorCodec( modelId, protocol.getCodec( TypeCodecInfo( BonusLightCC::class, false ) ) )
    }
    
    /**
     * Every call returns at once whatever methodId it gets, and the buffer is left unread.
     */
    override operator fun invoke( methodId: Long , protocolBuffer: ProtocolBuffer )
    {
        // This model has no server methods to dispatch.
    }

}
