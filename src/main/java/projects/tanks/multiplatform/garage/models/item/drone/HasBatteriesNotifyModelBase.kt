/*
 * Sets up a model that carries HasBatteriesNotifyCC data and has one incoming method. On creation
 * it builds its server helper, registers the construction-data codec and a Boolean codec, and then
 * sets the id. invoke decodes the flag and hands it to the subclass's setHasBatteries.
 */
package projects.tanks.multiplatform.garage.models.item.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HasBatteriesNotifyModelBase : Model<HasBatteriesNotifyCC>() {

 private lateinit var _setHasBatteries_hasBatteriesCodec: ICodec

 protected lateinit var server: HasBatteriesNotifyModelServer

private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

private var modelId: Long = 2420459728740799795L

 //setHasBatteries(boolean hasBatteries)
val _setHasBatteriesId: Long = 6524362605196737425L

 /**
  * Must stay below the field declarations, because Kotlin initializes in source order and
  * initCodecs reads modelId and both services.
  */
 init {
initCodecs()
id = modelId
}

 protected fun initCodecs() {
server = HasBatteriesNotifyModelServer(this)




modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HasBatteriesNotifyCC::class, false)))
_setHasBatteries_hasBatteriesCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
}


 override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any methodId other than _setHasBatteriesId falls through without reading from the buffer.
    when (methodId) {
_setHasBatteriesId -> {
val hasBatteries: Boolean = _setHasBatteries_hasBatteriesCodec.decode(protocolBuffer) as Boolean
setHasBatteries(hasBatteries)
}
    }
}



abstract fun setHasBatteries(hasBatteries: Boolean)
}
