/*
 * Client-side base for the newbies abonement info model. It has no constructor state and builds no
 * codecs; invoke maps the show-info-window call to the abstract showInfoWindow, reading three ints
 * straight from the buffer.
 */
package projects.tanks.multiplatform.panel.model.newbiesabonement

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewbiesAbonementShowInfoModelBase : alternativa.client.model.impl.Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 4803961593880771729L
    val _showInfoWindowId:Long=2250229722573461505L
    override var id: Long = 0
    
    protected lateinit var server: NewbiesAbonementShowInfoModelServer
    
    protected fun initCodecs() {
        server = NewbiesAbonementShowInfoModelServer(this)
        
    }
    
    // Dispatches an incoming method call by its id and reads its arguments
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
         when (methodId){
            // Kotlin evaluates arguments left to right, so the three reads fill
            // lifeTimeInSecondsFromCurrentDateTime, crystalBonusInPersent and scoreBonusInPercent
            // in that order. Reordering them would swap the values.
            _showInfoWindowId ->
                showInfoWindow(protocolBuffer.buffer.readInt() ,protocolBuffer.buffer.readInt() ,protocolBuffer.buffer.readInt() )
        }
    }
    
    abstract fun showInfoWindow(lifeTimeInSecondsFromCurrentDateTime: Int, crystalBonusInPersent: Int, scoreBonusInPercent: Int)
    
    init {
        initCodecs()
        id = modelId
    }
}
