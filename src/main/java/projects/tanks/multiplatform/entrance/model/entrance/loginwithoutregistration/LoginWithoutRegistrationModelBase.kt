/*
 * Base for a model that acts on no incoming server calls: invoke does nothing for any method id.
 * The init block only creates a LoginWithoutRegistrationModelServer, so subclasses can send the
 * single login call through the protected server field.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginwithoutregistration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LoginWithoutRegistrationModelBase : Model<Unit>() {
    protected fun initCodecs() {
        server = LoginWithoutRegistrationModelServer(this)
    }

    private var modelId: Long =  2974170088669187048L

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }
    protected lateinit var server: LoginWithoutRegistrationModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    init {
        initCodecs()
    }

    override var id: Long = modelId
}
