/*
 * Abstract client model for shotgun hitting whose constructor data is ShotGunAimingCC from the
 * aiming package. Building an instance creates a ShotgunHittingModelServer bound to it, registers
 * a codec for ShotGunAimingCC, taken from the protocol service, under a fixed model id, and then
 * assigns that id to the model.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

abstract class ShotgunHittingModelBase : Model<ShotGunAimingCC>() {
    /**
     * Assigned inside initCodecs during construction, so it is already set by the time any
     * subclass code runs.
     */
    protected lateinit var server : ShotgunHittingModelServer

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId : Long = 6528115483341986769L

    /**
     * Relies on Kotlin's textual initialization order: modelId and the delegates above are set
     * first, so moving this block above them would register under id 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShotgunHittingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
            TypeCodecInfo(
                ShotGunAimingCC::class,
                false
            )
        ))
    }

    override operator fun invoke(methodId : Long, protocolBuffer: ProtocolBuffer) {
    }

}
