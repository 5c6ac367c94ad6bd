/*
 * Client-side base for the shotgun shot model: construction registers a ShotgunShotCC codec under
 * modelId and creates a ShotgunShotModelServer, and invoke routes the one recognised server method
 * to the abstract setRemainingShots that subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShotgunShotModelBase : Model<ShotgunShotCC>() {
    protected lateinit var server: ShotgunShotModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 5867914731324680416L

    val _setRemainingShotsId: Long = 128646616932243632L

    override var id: Long = 0L

    /**
     * Must stay below the delegates and modelId, because Kotlin runs initializers in source order
     * and initCodecs reads all three.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShotgunShotModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShotgunShotCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored and its payload left unread; a match reads exactly one
        // Int, so a call with id _setRemainingShotsId carrying 3 ends in setRemainingShots(3).
        if (methodId == _setRemainingShotsId) {
            val remaining = protocolBuffer.buffer.readInt()
            setRemainingShots(remaining)
        }
    }

    abstract fun setRemainingShots(shots: Int)
}
