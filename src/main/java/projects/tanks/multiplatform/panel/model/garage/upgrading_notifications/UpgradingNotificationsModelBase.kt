/*
 * Registers a codec for UpgradingNotificationsCC as this model's constructor data, then handles
 * one server call. When invoke sees _updateUpgradingNotificationsId, it decodes a list of
 * UpgradingNotification with a list codec built once in initCodecs. It hands that list to the
 * subclass's updateUpgradingNotifications. Other method ids are ignored.
 */
package projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class UpgradingNotificationsModelBase : Model<UpgradingNotificationsCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 6009636010149779016L

    val _updateUpgradingNotificationsId: Long = 7540511207536530347L
    
    protected lateinit var server: UpgradingNotificationsModelServer

    private lateinit var _updateUpgradingNotifications_upgradingNotificationsCodec: ICodec

    override var id: Long = 0
    
    /**
     * Property initializers run in declaration order before this block, so modelId is set and id's
     * default of 0 is already applied when id is overwritten.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = UpgradingNotificationsModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UpgradingNotificationsCC::class, false)))
        _updateUpgradingNotifications_upgradingNotificationsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UpgradingNotification::class, false), false))
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _updateUpgradingNotificationsId -> {
                // The element type in this cast is not checked at runtime, so the codec must yield
                // UpgradingNotification elements.
                val upgradingNotifications = _updateUpgradingNotifications_upgradingNotificationsCodec.decode(protocolBuffer) as List<UpgradingNotification>
                updateUpgradingNotifications(upgradingNotifications)
            }
        }
    }
    
    abstract fun updateUpgradingNotifications(upgradingNotifications: List<UpgradingNotification>)
}
