/*
 * Abstract model that registers a WeaponWeakeningCC constructor codec under its model id and
 * routes incoming method calls to reconfigureWeapon. The constructor runs initCodecs first, which
 * creates the server wrapper and registers the codec, and then sets id to modelId. Subclasses
 * decide what reconfigureWeapon does.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WeaponWeakeningModelBase : Model<WeaponWeakeningCC> {
    protected lateinit var server: WeaponWeakeningModelServer
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class)

    private var modelId: Long = 6384655869260380731L

    override var id: Long = 0L

    val _reconfigureWeaponId: Long = 924318199145214645L

    constructor() : super() {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = WeaponWeakeningModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WeaponWeakeningCC::class, false)))
    }

    abstract fun reconfigureWeapon(maxDamageRadius: Float, minDamageRadius: Float)

    /**
     * Kotlin evaluates arguments left to right, so the first float read becomes maxDamageRadius
     * and the second becomes minDamageRadius; any other methodId reads nothing.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _reconfigureWeaponId) {
            reconfigureWeapon(protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat())
        }
    }
}
