/*
 * Receives server calls for the Ares ultimate projectile and hands them to four abstract handlers
 * that a subclass implements. Construction creates the server wrapper, registers the
 * constructor-data codec under modelId, and looks up one codec for each method argument. invoke
 * then compares the incoming method id against the four ids, decodes that method's arguments from
 * the buffer and calls shoot, explode, damageDischarge or healDischarge.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class AresUltimateProjectileModelBase : Model<AresUltimateProjectileCC>() {

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    /**
     * id is overwritten with modelId in init, so the two must stay equal for registration and
     * dispatch to agree.
     */
    private var modelId = 7899544742191273818L

    override var id = 7899544742191273818L

    protected lateinit var server: AresUltimateProjectileModelServer

    /**
     * Kotlin runs this block in declaration order, so protocol, modelRegistry and modelId must
     * stay declared above it. The codec fields it fills are lateinit with no initializer, so the
     * later declarations do not reset them.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs(){
        server = AresUltimateProjectileModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AresUltimateProjectileCC::class, false)))
        _damageDischarge_targetIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        _explode_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _healDischarge_targetIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        _shoot_startPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _shoot_endPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    /**
    * Method Ids
    */
    val _damageDischargeId = 5536793758712801336L
    val _explodeId = 977242693633208314L
    val _healDischargeId = 3421230400639853343L
    val _shootId = 2763115404716449924L
    /**
    * Method Codecs
    */
    private lateinit var _damageDischarge_targetIdsCodec: ICodec
    private lateinit var _explode_positionCodec: ICodec
    private lateinit var _healDischarge_targetIdsCodec: ICodec
    private lateinit var _shoot_startPositionCodec: ICodec
    private lateinit var _shoot_endPositionCodec: ICodec

    /**
     * An unrecognised methodId falls through every check and returns without reading the buffer or
     * calling anything.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if(methodId == _damageDischargeId) {
            damageDischarge(_damageDischarge_targetIdsCodec.decode(protocolBuffer) as List<Long>)
            return
        }
        if(methodId == _explodeId) {
            explode(_explode_positionCodec.decode(protocolBuffer) as Vector3)
            return
        }
        if(methodId == _healDischargeId) {
            healDischarge(_healDischarge_targetIdsCodec.decode(protocolBuffer) as List<Long>)
            return
        }
        if(methodId == _shootId) {
            // Kotlin evaluates arguments left to right, so both positions come from the same
            // buffer in order, start first. Swapping the two decode calls would swap the values.
            shoot(_shoot_startPositionCodec.decode(protocolBuffer) as Vector3, _shoot_endPositionCodec.decode(protocolBuffer) as Vector3)
            return
        }
    }

    abstract fun shoot(startPosition: Vector3, endPosition: Vector3)

    abstract fun explode(position: Vector3)

    abstract fun damageDischarge(targetIds: List<Long>)

    abstract fun healDischarge(targetIds: List<Long>)
}
