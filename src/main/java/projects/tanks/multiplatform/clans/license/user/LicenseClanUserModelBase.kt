/*
 * Dispatches incoming calls for one model by matching fixed Long method ids and forwarding them to
 * abstract handlers that a subclass implements. Construction runs initCodecs, which creates the
 * server helper and registers the LicenseClanUserCC codec under the model id. Only after that is
 * the model id copied into the public id. The init block comes after the delegated service fields,
 * so both services are declared before initCodecs uses them.
 */
package projects.tanks.multiplatform.clans.license.user

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LicenseClanUserModelBase : Model<LicenseClanUserCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0

    private var modelId: Long = 8495889215182031654

    val _addClanLicenseId: Long = 3188647720349732839

    val _removeClanLicenseId: Long = 2240897788941501720

    protected lateinit var server: LicenseClanUserModelServer

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        this.server = LicenseClanUserModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(LicenseClanUserCC::class, false)))
        }

    /**
     * Neither handler takes arguments, so the buffer is never read here. Ids that match neither
     * branch fall through the when and are ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _addClanLicenseId -> addClanLicense()
            _removeClanLicenseId -> removeClanLicense()
        }
    }

    abstract fun addClanLicense()

    abstract fun removeClanLicense()
}
