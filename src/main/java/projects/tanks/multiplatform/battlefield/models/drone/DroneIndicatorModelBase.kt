/*
 * Base for the drone indicator client model whose constructor data is DroneIndicatorCC. During
 * init it registers the codec for that data under the model id. invoke then picks one of four
 * abstract handlers by comparing the incoming method id, and for reload and setBatteriesAmount it
 * reads an Int argument straight from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DroneIndicatorModelBase : Model<DroneIndicatorCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);
    protected lateinit var server: DroneIndicatorModelServer
    private var modelId: Long = 8316165996190533130L
    val _notReadyId: Long = 7194412814882163035L
    val _readyId: Long = 8274817676081330504L
    val _reloadId: Long = 1735069073412814628L
    val _setBatteriesAmountId: Long = 5360168034082400276L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = DroneIndicatorModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DroneIndicatorCC::class, false)))
    }

    /**
     * The ids are tested one after another in a fixed chain, and an unknown id matches no branch,
     * so nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _notReadyId) {
            notReady()
        } else {
            if (methodId == _readyId) {
                ready()
            } else {
                if (methodId == _reloadId) {
                    // Read as a raw Int with no codec, so the buffer must start with exactly this
                    // value.
                    val durationMs = protocolBuffer.buffer.readInt()
                    reload(durationMs)
                } else {
                    if (methodId == _setBatteriesAmountId) {
                        // The same raw Int read as for reload.
                        val amount = protocolBuffer.buffer.readInt()
                        setBatteriesAmount(amount)
                    }
                }
            }
        }
    }

    abstract fun notReady()

    abstract fun ready()

    abstract fun reload(durationMs: Int)

    abstract fun setBatteriesAmount(amount: Int)
}
