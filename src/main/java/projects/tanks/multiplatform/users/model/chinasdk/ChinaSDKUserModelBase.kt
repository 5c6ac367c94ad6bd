/*
 * Client side of the ChinaSDK user model. It has no constructor data (Unit) and no
 * server-to-client methods. Construction sets the model id and creates the server proxy for
 * subclasses.
 */
package projects.tanks.multiplatform.users.model.chinasdk

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/*AUTO_GENERATED_FILE*/
//MODEL_BASE_CLIENT_CODE_START
abstract class ChinaSDKUserModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private val modelId: Long = 2325690216370122131
    init { id = modelId }
    protected lateinit var server: ChinaSDKUserModelServer

    init { initCodecs() }

    protected fun initCodecs() {
        server = ChinaSDKUserModelServer(this)
    }

    /**
     * There are no method ids to match, so every incoming call is dropped.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) { }

//CLIENT_BASE_CODE_END

}
