/*
 * Decodes server calls for the tank model and forwards each one to an abstract handler that a
 * subclass implements. Construction runs initCodecs, which builds the TankModelServer used to send
 * commands back, registers TankCC as the constructor codec under modelId, and looks up the codecs
 * for the enum and object arguments. invoke depends on those codecs. Primitive arguments are read
 * straight from the underlying buffer, so the read order in each branch must match the order of
 * the fields on the wire.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState

abstract class TankModelBase : Model<TankCC>() {
    abstract fun setHealth(newHealth: Float)
    abstract fun activateTank()
    abstract fun deathConfirmed()
    abstract fun push(hitPoint: Vector3, force: Vector3)
    abstract fun setState(command: TankState)
    abstract fun kill(killerTankId: Long, respawnDelay: Int, damageType: DamageType)
    abstract fun resetConfiguration(hullId: Long, weaponId: Long, droneId: Long, fullHealthHits: Int)



    private val protocol: IProtocol by ServiceDelegate()


    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /**
     * invoke matches each id exactly, and a call whose id is not listed here is silently ignored.
     */
    val _setHealthId: Long = 2989701651242356625
    val _activateTankId: Long = 4862541063955121514
    val _deathConfirmedId: Long = 6442558957060261112
    val _pushId: Long = 3503849245765491449
    val _setStateId: Long = 5854120615662076740
    val _killId: Long = 3503849245765652149
    val _resetConfigurationId: Long = 6244553590046625004

    override var id: Long = 0

    /**
     * These are set only in initCodecs, which the init block runs, so they are ready before any
     * invoke.
     */
    private lateinit var _kill_damageTypeCodec: ICodec
    private lateinit var _push_hitPointCodec: ICodec
    private lateinit var _push_forceCodec: ICodec
    private lateinit var _setState_commandCodec: ICodec

    private var modelId: Long = 2150802556932617880
    protected lateinit var server : TankModelServer

    /**
     * modelId is declared above this block, so it is already initialized when initCodecs and the
     * id assignment read it.
     */
    init {
	initCodecs()
        id = modelId
    }


    protected fun initCodecs() {
        server = TankModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankCC::class, false)))
        _kill_damageTypeCodec = protocol.getCodec(EnumCodecInfo(DamageType::class, false))
        _push_hitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _push_forceCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _setState_commandCodec = protocol.getCodec(TypeCodecInfo(TankState::class, false))
    }

    // Decodes the arguments of a server call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _setHealthId) {
            setHealth( protocolBuffer.buffer.readFloat())
            return
        }
        if (methodId == _activateTankId) {
            activateTank()
            return
        }
        if (methodId == _deathConfirmedId) {
            deathConfirmed()
            return
        }
        if (methodId == _pushId) {
            // hitPoint is decoded before force, which matches the parameter order of push.
            val hitPoint = _push_hitPointCodec.decode(protocolBuffer) as Vector3
            val force = _push_forceCodec.decode(protocolBuffer) as Vector3
            push(hitPoint, force)
            return
        }
        if (methodId == _setStateId) {
            val command = _setState_commandCodec.decode(protocolBuffer) as TankState
            setState(command)
            return
        }
        if (methodId == _killId) {
            // kill reads a long killer id, then an int delay, then the DamageType enum, and
            // reordering these reads would misalign every later field.
            val killerTankId = protocolBuffer.buffer.readLong()
            val respawnDelay = protocolBuffer.buffer.readInt()
            val damageType = _kill_damageTypeCodec.decode(protocolBuffer) as DamageType
            kill(killerTankId, respawnDelay, damageType)
            return
        }
        if (methodId == _resetConfigurationId) {
            // Kotlin evaluates arguments left to right, so the three longs go to hullId, weaponId
            // and droneId, and the final int goes to fullHealthHits.
            resetConfiguration( protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
            return
        }
    }
}
