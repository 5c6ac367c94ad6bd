/*
 * Base for a model that takes one command from the server. invoke matches the method id against
 * _activateId, decodes the tank object with a codec fetched at construction, reads an Int
 * duration, and passes both to the subclass's activate.
 */
package projects.tanks.multiplatform.battlefield.models.battle.spawn.protection

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpawnProtectionModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId = 1063017971053917991
    override var id = modelId

    init {
        // initCodecs runs from init, so server and activateTankCodec are set before any call to
        // invoke can read them.
        initCodecs()
    }

    protected lateinit var server: SpawnProtectionModelServer
    protected fun initCodecs() {
        server = SpawnProtectionModelServer(this)
        activateTankCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // The tank must be decoded before the duration is read, because both come from the
            // same buffer in sequence. Any other method id matches no branch and is ignored.
            _activateId -> activate(activateTankCodec.decode(protocolBuffer) as IGameObject, protocolBuffer.buffer.readInt())
        }
    }

    abstract fun activate(tank: IGameObject, durationMs: Int)


    val _activateId = 4703589152125219089
    private lateinit var activateTankCodec: ICodec
}
