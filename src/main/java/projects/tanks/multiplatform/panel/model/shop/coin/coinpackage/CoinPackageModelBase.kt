/*
 * Coin package model base. Its init block builds the server wrapper around this model and
 * registers a constructor codec for CoinPackageCC under modelId. It then sets id to that same
 * value.
 */
package projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CoinPackageModelBase : Model<CoinPackageCC>() {
    protected lateinit var server : CoinPackageModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 4186634155763928467L
    override var id: Long = 0L
        set(value) {
            field = value
        }
    /**
     * Runs after the property initializers above it. That means modelId already holds its value
     * when initCodecs registers it, and id's 0L default is overwritten rather than applied again
     * afterwards.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = CoinPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CoinPackageCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
