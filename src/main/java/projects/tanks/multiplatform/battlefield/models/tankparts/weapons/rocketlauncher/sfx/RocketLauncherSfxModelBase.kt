/*
 * Abstract client model for the rocket launcher Sfx, whose constructor data is
 * RocketLauncherSfxCC. Building an instance creates a RocketLauncherSfxModelServer bound to it,
 * registers a codec for RocketLauncherSfxCC, taken from the protocol service, with the model
 * registry under a fixed model id, and then gives the model that same id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RocketLauncherSfxModelBase : Model<RocketLauncherSfxCC>() {
    protected lateinit var server : RocketLauncherSfxModelServer

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * One constant keys both the codec registration and the model's own id, so changing it changes
     * both together.
     */
    private var modelId : Long = 6596471917520283782L

    /**
     * Kotlin runs property initializers and init blocks in textual order, so modelId and both
     * service delegates are ready here; moving this block above them would register under id 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = RocketLauncherSfxModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
            TypeCodecInfo(
                RocketLauncherSfxCC::class,
                false
            )
        ))
    }

    override operator fun invoke(methodId : Long, protocolBuffer: ProtocolBuffer) {
    }

}
