/*
 * Registers the constructor codec for BattleParamInfoCC under this model's id and creates the
 * server wrapper, both while the object is being constructed through initCodecs. Calls coming from
 * the server are not handled here, because invoke ignores every method id and reads nothing from
 * the buffer.
 */
package projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class BattleParamInfoModelBase : Model<BattleParamInfoCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

        private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

            protected lateinit var server: BattleParamInfoModelServer

            /**
             * Declared above the init block, so it is already set when initCodecs registers the
             * codec. A field declared below init would still read 0 at that point.
             */
            private var modelId = 6282101613166902704L

            init {
              initCodecs()
            }

            override var id: Long = modelId
            set(value) {
              field = value
            }

            protected fun initCodecs() {
                server = BattleParamInfoModelServer(this)


                modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleParamInfoCC::class, false)))

            }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
          }

}
