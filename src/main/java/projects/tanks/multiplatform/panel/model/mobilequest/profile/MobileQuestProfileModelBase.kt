/*
 * Dispatches client-side calls for the mobile quest profile model. Construction creates the server
 * sender and registers the MobileQuestProfileCC codec under modelId, which lets the registry
 * decode this model's constructor data. An incoming changeProgress call carries one raw int, which
 * is forwarded to the subclass.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.profile

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MobileQuestProfileModelBase : Model<MobileQuestProfileCC>() {

    // Client
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 5326703067189736692L
    val _changeProgressId: Long

    private var currentId: Long

    protected lateinit var server: MobileQuestProfileModelServer


    init {
        _changeProgressId = 196457167036662046L
        initCodecs()
        currentId = modelId
    }

    protected fun initCodecs() {
        server = MobileQuestProfileModelServer(this)
        // Registers under modelId rather than the id property, so giving id a new value later does
        // not move the registration.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MobileQuestProfileCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _changeProgressId) {
            // Reads the step as a plain int straight from the underlying buffer, with no codec.
            changeProgress(protocolBuffer.buffer.readInt())
            return
        }
    }

    abstract fun changeProgress(currentStep: Int)
    override var id: Long
        get() {
            return currentId
        }
        set(value) {
            currentId = value
        }

}
