/*
 * Receives weapon charging events: invoke matches the incoming method id and calls the abstract
 * handleChargingStart or handleChargingFinish, which a subclass implements. The constructor also
 * creates the server object that subclasses use to report charging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.charging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class WeaponChargingCommunicationModelBase : Model<Unit>() {

    public val _handleChargingFinishId = 5729258564735115120L

    public val _handleChargingStartId = 410241468043754693L

    protected lateinit var server: WeaponChargingCommunicationModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId = 5364948468178137841L

  override var id: Long = 0L

  /**
   * Runs after the property initializers above it, so modelId is already set here; if id's
   * initializer sat below this block, it would reset id to 0.
   */
  init 
  {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() 
  { 
    server = WeaponChargingCommunicationModelServer(this)
  }

  public abstract fun handleChargingFinish(durationMs: Int)

  public abstract fun handleChargingStart()

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) 
  {
    // The finish event's one Int is read straight from the underlying buffer, not through a codec;
    // a method id matching neither check is ignored.
    if (methodId == _handleChargingFinishId){
      handleChargingFinish(protocolBuffer.buffer.readInt())

      return
    }
    if (methodId == _handleChargingStartId){
      handleChargingStart()

      return
    }
  }
}
