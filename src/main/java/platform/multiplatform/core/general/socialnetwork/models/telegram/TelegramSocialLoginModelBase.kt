/*
 * Abstract Telegram social login model. Building it creates its server sender and sets id to
 * modelId, and invoke ignores every incoming method call.
 */
package platform.multiplatform.core.general.socialnetwork.models.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TelegramSocialLoginModelBase() : `Model`<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private val modelId = 7321454637788834327L

    override var id: Long = 0

    protected lateinit var server: TelegramSocialLoginModelServer

/**
 * Kotlin runs this after modelId is initialized, so id ends up with the fixed value rather than 0.
 */
init{
    initCodecs()
    id = modelId
}

    protected fun initCodecs() {

        server = TelegramSocialLoginModelServer(this)

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }



}
