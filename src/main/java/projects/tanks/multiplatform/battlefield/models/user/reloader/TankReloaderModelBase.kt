/*
 * Abstract reloader model that decodes server calls and hands them to the subclass. invoke matches
 * the incoming method id against three constants, reads an Int argument where one is needed, and
 * calls die, onDeathScheduled or onReload. Construction creates the server sender before id is
 * set.
 */
package projects.tanks.multiplatform.battlefield.models.user.reloader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TankReloaderModelBase : Model<Unit>() {

    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry : ModelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId = 5523646268275163342L

    override var id : Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    protected lateinit var server : TankReloaderModelServer

    val _dieId = 1475734987260316419L
    val _onDeathScheduledId = 895738991764718853L
    val _onReloadId = 665639539633492485L

    protected fun initCodecs() {
        server = TankReloaderModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An unknown method id falls into the empty else branch and is dropped without reading the
        // buffer.
        when(methodId) {
            
            // die and onDeathScheduled each read one Int from the buffer, and onReload reads
            // nothing.
            _dieId -> die(protocolBuffer.buffer.readInt())
            _onDeathScheduledId -> onDeathScheduled(protocolBuffer.buffer.readInt())
            _onReloadId -> onReload()
            else -> {}
        }
    }

    abstract fun  die( respawnDelay : Int)
    
    abstract fun  onDeathScheduled( suicideDelayMS : Int)
    
    abstract fun  onReload()
}
