/*
 * Client model base that routes two server notifications about new referrals to abstract handlers
 * in a subclass. It has no constructor data, so no codec is registered and initCodecs only creates
 * the server proxy. invoke reads a single Int straight from the underlying buffer for either
 * method id.
 */
package projects.tanks.multiplatform.panel.model.referrals.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewReferralsNotifierModelBase: Model<Unit>() {

    protected lateinit var server: NewReferralsNotifierModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId = 4982009282439645731L
    init { id = modelId }

    val _notifyNewReferralsCountUpdatedId = 8982072111657657885L
    val _notifyReferralAddedId = 6985046228947204446L

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = NewReferralsNotifierModelServer(this)
    }

    /**
     * Ids other than the two below are ignored and leave the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == this._notifyNewReferralsCountUpdatedId) {
            this.notifyNewReferralsCountUpdated( protocolBuffer.buffer.readInt())

        } else if (methodId == this._notifyReferralAddedId) {
            this.notifyReferralAdded( protocolBuffer.buffer.readInt())

        }
    }

    abstract fun notifyNewReferralsCountUpdated(count: Int)

    abstract fun notifyReferralAdded(newReferralsCount: Int)

}
