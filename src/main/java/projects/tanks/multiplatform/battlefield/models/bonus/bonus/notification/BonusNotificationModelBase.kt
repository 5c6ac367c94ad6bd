/*
 * Registers the NotificationBonusCC constructor codec under a fixed model id and gives subclasses
 * a server object bound to this model. Construction runs initCodecs from init, which builds the
 * server and then fetches the codec from the protocol service.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusNotificationModelBase : Model<NotificationBonusCC>()
{
    protected lateinit var server: BonusNotificationModelServer
    private val protocol: IProtocol by ServiceDelegate( IProtocol::class )
    private val modelRegistry: ModelRegistry by ServiceDelegate( ModelRegistry::class )
    /**
     * This must stay above init because property initializers run in order; if it were declared
     * below, initCodecs would register the codec under 0.
     */
    private var modelId: Long = 3305376498517733218L
    
    override var id: Long = modelId
    
    init
    {
        initCodecs()
        id = modelId
    }
    
    protected fun initCodecs()
    {
        server = BonusNotificationModelServer( this )
        modelRegistry.registerModelConstructorCodec( modelId, protocol.getCodec( TypeCodecInfo( NotificationBonusCC::class, false ) ) )
    }
    
    override operator fun invoke( methodId: Long , protocolBuffer: ProtocolBuffer )
    {
        // This model has no server methods to dispatch.
    }

}
