/*
 * Client side of the elevating-barrel model. Construction creates the server proxy. It also
 * registers a codec for ArtilleryElevatingBarrelCC under modelId and fetches a codec for
 * BarrelElevationCommand. Incoming calls reach invoke, which decodes a command with that codec and
 * passes it to the subclass's update.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ArtilleryElevatingBarrelModelBase():Model<ArtilleryElevatingBarrelCC>(){
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId:Long = 8754295211549969729

    val _updateId:Long = 435864882753350819

    private lateinit var _update_barrelStateCodec:ICodec

    /**
     * Kotlin runs initializers in the order they appear, so this block runs after modelId and the
     * service delegates are set. If it were moved above the modelId declaration, the codec would
     * be registered under 0.
     */
    init {
        initCodecs()
    }

    override var id:Long = modelId

    protected lateinit var server:ArtilleryElevatingBarrelModelServer

    protected fun initCodecs() {
        server = ArtilleryElevatingBarrelModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ArtilleryElevatingBarrelCC::class, false)))
        _update_barrelStateCodec = protocol.getCodec(TypeCodecInfo(BarrelElevationCommand::class, false))
    }

    // Dispatches an incoming server call by its method id
    override operator fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
        // Any other method id is ignored, and the buffer is left unread.
        if (methodId == _updateId) {
            update(_update_barrelStateCodec.decode(protocolBuffer) as BarrelElevationCommand)
        }
    }

    abstract fun update(
        barrelState:BarrelElevationCommand
    )

}
