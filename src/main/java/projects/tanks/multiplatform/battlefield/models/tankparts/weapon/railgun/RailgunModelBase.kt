/*
 * Turns incoming network calls for the railgun model into typed calls on abstract handlers that a
 * subclass supplies. On construction it creates the outgoing RailgunModelServer, registers a
 * constructor codec for RailgunCC under the model id, and gets one codec per decoded argument from
 * the protocol service. invoke matches the method id against the fixed ids, decodes each argument
 * from the ProtocolBuffer in declaration order, and passes the values to fire, fireDummy,
 * immediateReload, reconfigureWeapon or startCharging. The codecs are lateinit, so no call may be
 * dispatched before initCodecs has run.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

abstract class RailgunModelBase : alternativa.client.model.impl.Model<RailgunCC>() {
    /**
     * Serves as this model's id through the id override below, and as the key under which the
     * RailgunCC constructor codec is registered.
     */
    private var modelId: Long = 1663344340563853103
    /**
     * Method ids that invoke compares against; a call whose id matches none of these five falls
     * through the when and is ignored.
     */
    val _fireId: Long = 376004548045092294
    val _fireDummyId: Long = 1244736124634194290
    val _immediateReloadId: Long = 6177248960642588198
    val _reconfigureWeaponId: Long = 2359710046028200821
    val _startChargingId: Long = 2141301983650645649

    /**
     * Both services are resolved through ServiceDelegate. They are declared above the init block,
     * so their delegates already exist when initCodecs runs during construction.
     */
    private val protocol: alternativa.protocol.IProtocol by alternativa.ServiceDelegate(alternativa.protocol.IProtocol::class, null)
    private val modelRegistry: alternativa.client.registry.ModelRegistry by alternativa.ServiceDelegate(alternativa.client.registry.ModelRegistry::class, null)
    lateinit var server: RailgunModelServer
        protected set
    private lateinit var _fireDummy_shooterCodec: alternativa.protocol.ICodec
    private lateinit var _fire_shooterCodec: alternativa.protocol.ICodec
    private lateinit var _fire_staticHitPointCodec: alternativa.protocol.ICodec
    private lateinit var _fire_targetHitPointsCodec: alternativa.protocol.ICodec
    private lateinit var _fire_targetsCodec: alternativa.protocol.ICodec
    private lateinit var _startCharging_shooterCodec: alternativa.protocol.ICodec

    override var id: Long = modelId

    /**
     * Runs while RailgunModelBase is being constructed, before any subclass initializer, so a
     * subclass starts with server and all codecs already assigned.
     */
    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = RailgunModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(RailgunCC::class, false))
        )
        _fire_shooterCodec =
                protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.client.type.IGameObject::class, false))
        // The true flag pairs with the nullable Vector3? cast in invoke, while the shooter codecs
        // use false and are cast to a non-null IGameObject.
        _fire_staticHitPointCodec = protocol.getCodec(
            alternativa.protocol.info.TypeCodecInfo(
                alternativa.math.Vector3::class,
                true
            )
        )
        _fire_targetsCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(
                    alternativa.client.type.IGameObject::class,
                    false
                ), true
            )
        )
        _fire_targetHitPointsCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(
                    alternativa.math.Vector3::class,
                    false
                ), true
            )
        )
        _fireDummy_shooterCodec = protocol.getCodec(
            alternativa.protocol.info.TypeCodecInfo(
                alternativa.client.type.IGameObject::class,
                false
            )
        )
        _startCharging_shooterCodec =
                protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.client.type.IGameObject::class, false))
    }

    // Decodes the arguments of an incoming call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: alternativa.protocol.ProtocolBuffer) {
        when (methodId) {
            _fireId -> {
                // Arguments must be decoded in exactly this order, because each codec reads the
                // next bytes from the same buffer; reordering these lines would misread every
                // later field.
                val shooter = _fire_shooterCodec.decode(protocolBuffer) as alternativa.client.type.IGameObject
                val staticHitPoint = _fire_staticHitPointCodec.decode(protocolBuffer) as alternativa.math.Vector3?
                val targets =
                        _fire_targetsCodec.decode(protocolBuffer) as List<alternativa.client.type.IGameObject>?
                val targetHitPoints = _fire_targetHitPointsCodec.decode(protocolBuffer) as List<alternativa.math.Vector3>?
                fire(shooter, staticHitPoint, targets, targetHitPoints)
            }
            _fireDummyId -> {
                val shooter = _fireDummy_shooterCodec.decode(protocolBuffer) as alternativa.client.type.IGameObject
                fireDummy(shooter)
            }
            _immediateReloadId -> immediateReload()
            // The charging time is read as a raw int straight from the underlying buffer, without
            // a codec.
            _reconfigureWeaponId -> reconfigureWeapon(protocolBuffer.buffer.readInt())
            _startChargingId -> {
                val shooter = _startCharging_shooterCodec.decode(protocolBuffer) as alternativa.client.type.IGameObject
                startCharging(shooter)
            }
        }
    }

    /**
     * targets and targetHitPoints arrive as two separate lists, and nothing here checks that their
     * sizes match.
     */
    abstract fun fire(
        shooter: alternativa.client.type.IGameObject,
        staticHitPoint: alternativa.math.Vector3?,
        targets: List<alternativa.client.type.IGameObject>?,
        targetHitPoints: List<alternativa.math.Vector3>?
    )

    abstract fun fireDummy(shooter: alternativa.client.type.IGameObject)

    abstract fun immediateReload()

    abstract fun reconfigureWeapon(chargingTime: Int)

    abstract fun startCharging(shooter: alternativa.client.type.IGameObject)
}
