/*
 * Base for the meteor storm model. During construction it creates its MeteorStormModelServer,
 * registers the MeteorStormCC codec under its model id and prepares Vector3 codecs. Afterwards,
 * invoke routes method ids to the abstract meteorNotification and spawnMeteor handlers, decoding
 * spawnMeteor's arguments before the call. Subclasses supply both handlers.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MeteorStormModelBase : Model<MeteorStormCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 9172358609541951983L

    val _meteorNotificationId = 7512444357462458245L

    val _spawnMeteorId = 2896391367845925315L

    private lateinit var _spawnMeteor_spawnPositionCodec: ICodec

    private lateinit var _spawnMeteor_upperPointCodec: ICodec

    protected lateinit var server: MeteorStormModelServer

    /**
     * Runs after the property initializers above, so the delegated services and modelId exist when
     * initCodecs uses them; id is set only after registration.
     */
    init {

        initCodecs()

        id = modelId
    }

    protected fun initCodecs() {
        server = MeteorStormModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MeteorStormCC::class, false)))

        _spawnMeteor_upperPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

        _spawnMeteor_spawnPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    }

    /**
     * Each id has its own if, and an id matching neither is ignored. For spawnMeteor the reads
     * must follow the buffer order: upperPoint, then spawnPosition, then a raw int.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _meteorNotificationId) {
            meteorNotification()
        }

        if (methodId == _spawnMeteorId) {
            var upperPoint = _spawnMeteor_upperPointCodec.decode(protocolBuffer) as Vector3

            var spawnPosition = _spawnMeteor_spawnPositionCodec.decode(protocolBuffer) as Vector3

            var timeToFlyMs = (protocolBuffer.buffer.readInt())

            spawnMeteor(upperPoint, spawnPosition, timeToFlyMs)
        }

    }

    abstract fun meteorNotification()


    abstract fun spawnMeteor(upperPoint: Vector3, spawnPosition: Vector3, timeToFlyMs: Int)


}
