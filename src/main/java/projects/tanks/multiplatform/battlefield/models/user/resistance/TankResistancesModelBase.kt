/*
 * Abstract resistances model whose construction data is TankResistancesCC. Building it creates the
 * server sender, registers a codec for that class under the model id, and then sets id. Incoming
 * method calls are ignored.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankResistancesModelBase : Model<TankResistancesCC>() {

    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry : ModelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId = 7127632667958387441L

    override var id : Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    protected lateinit var server : TankResistancesModelServer

    protected fun initCodecs() {
        server = TankResistancesModelServer(this)
        // Registration uses modelId, not id, because init calls initCodecs while id is still 0.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankResistancesCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
