/*
 * Base for the kit view resource model, with KitViewResourceCC as its constructor data:
 * construction creates its server, registers that type's codec under modelId, then sets id.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitViewResourceModelBase : Model<KitViewResourceCC>() {

    lateinit protected var server: KitViewResourceModelServer

    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);

    private var modelId: Long = 3985896237583754666L


    init {
        initCodecs()
        id = modelId
    }

    /**
     * Relies on modelId, protocol and modelRegistry already being initialized. This holds only
     * because they are declared above the init block; if they were moved below it, modelId would
     * still be 0 here.
     */
    protected fun initCodecs() {

        server = KitViewResourceModelServer(this)


        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitViewResourceCC::class, false)))
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {


    }

}
