/*
 * Client side of the rotating-turret model, which has no constructor data (Model<Unit>).
 * Construction only creates the server proxy. No codecs are registered, and invoke handles no
 * method ids.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ArtilleryRotatingTurretModelBase():Model<Unit>(){
    protected lateinit var server:ArtilleryRotatingTurretModelServer

    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId:Long = 5328791774593696530

    init {
        initCodecs()
    }

    override var id:Long = modelId

    protected fun initCodecs() {
        server = ArtilleryRotatingTurretModelServer(this)
    }

    /**
     * With an empty body, every incoming call is dropped and nothing is consumed from the buffer.
     */
    override operator fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
    }

}
