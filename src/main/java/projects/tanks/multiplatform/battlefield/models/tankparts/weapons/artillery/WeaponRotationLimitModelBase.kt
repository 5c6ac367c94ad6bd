/*
 * Base model for weapon rotation limits that carries no constructor data, its type argument being
 * Unit, and unlike the artillery model registers no codec; construction only builds its server
 * wrapper.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("RedundantVisibilityModifier")
public abstract class WeaponRotationLimitModelBase : Model<Unit>() {
    protected lateinit var server: WeaponRotationLimitModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * The id property below is set from this value; nothing in this class registers it.
     */
    private var modelId: Long = 5695394888778649883L
    init {initCodecs()}
    protected fun initCodecs() {
        server = WeaponRotationLimitModelServer(this)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
    override var id: Long = modelId
}
