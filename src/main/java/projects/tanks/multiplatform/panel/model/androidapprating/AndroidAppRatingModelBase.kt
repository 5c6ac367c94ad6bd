/*
 * Dispatches incoming calls for the Android app rating model. Building the model creates its
 * server object and sets the model id. invoke calls the abstract showDialogAppRating when that
 * method id arrives and reads no arguments from the buffer.
 */
package projects.tanks.multiplatform.panel.model.androidapprating

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidAppRatingModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()


    private val MODEL_ID: Long = 4350010463598765092
    val _showDialogAppRatingId: Long = 1650582394292876456
    override var id: Long = 0
        set(value) {
            field = value
        }

    /**
     * Anyone may read this to call goToMarket or setAppRating, but only this class and its
     * subclasses can assign it.
     */
    lateinit var server: AndroidAppRatingModelServer
        protected set

    init {
        initCodecs()
        id = MODEL_ID
    }

    protected fun initCodecs() {
        server = AndroidAppRatingModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _showDialogAppRatingId -> {
                this.showDialogAppRating()
            }
        }
    }

    abstract fun showDialogAppRating()
}
