/*
 * Abstract model base that receives VerticalAnglesCC as constructor data. During construction it
 * sets its fixed id, creates its WeaponVerticalAnglesModelServer and registers a VerticalAnglesCC
 * codec under that id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.autoaiming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC

abstract class WeaponVerticalAnglesModelBase: Model<VerticalAnglesCC>() {

    protected lateinit var server: WeaponVerticalAnglesModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * Declared before the init blocks so that id and the codec registration see this value rather
     * than 0.
     */
    private var modelId = 7883218652624289568L
    init { id = modelId }


    init {
        initCodecs()
    }

    /**
     * Runs from the init block, so server is assigned before any subclass constructor body runs;
     * reading server earlier would throw.
     */
    protected fun initCodecs() {
        server = WeaponVerticalAnglesModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(
                    VerticalAnglesCC::class,
                    false
                )
            )
        )
    }

    /**
     * Incoming calls are dropped for every method id.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
