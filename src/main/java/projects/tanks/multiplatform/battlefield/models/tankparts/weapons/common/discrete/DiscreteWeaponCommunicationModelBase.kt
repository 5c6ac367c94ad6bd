/*
 * Receives shot events for a discrete weapon. invoke recognises the shoot method id, decodes the
 * shooter, the direction and a list of TargetHit in that order, and passes them to the abstract
 * shoot that a subclass implements. The constructor fetches the three codecs from the protocol
 * service and creates the server object that subclasses use to send shot attempts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

/**
 * Модель дискретного оружия.
 */
public abstract class DiscreteWeaponCommunicationModelBase : Model<Unit>() {

    public val _shootId = 7158157536363117957L

    protected lateinit var server: DiscreteWeaponCommunicationModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId = 2088311509237784241L

  override var id: Long = 0L

  init 
  {
    initCodecs()
    id = modelId
  }

  /**
   * Runs from the init block while the base constructor is still running, before any subclass
   * property is initialized. The lateinit codec fields it sets are declared below but have no
   * initializers, so nothing later overwrites them.
   */
  protected fun initCodecs() 
  { 
    server = DiscreteWeaponCommunicationModelServer(this)
    _shoot_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    _shoot_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _shoot_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TargetHit::class, false), false))
  }

  private lateinit var _shoot_shooterCodec: ICodec

  private lateinit var _shoot_directionCodec: ICodec

  private lateinit var _shoot_targetsCodec: ICodec

  public abstract fun shoot(shooter: IGameObject, direction: Vector3, targets: List<TargetHit>)

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) 
  {
    if (methodId == _shootId){
      // The decoding order must match the order the values were written. The list cast is
      // unchecked, so a wrong element type only fails when an element is used.
      val shooter = _shoot_shooterCodec.decode(protocolBuffer) as IGameObject
      val direction = _shoot_directionCodec.decode(protocolBuffer) as Vector3
      val targets = _shoot_targetsCodec.decode(protocolBuffer) as List<TargetHit>

      shoot(shooter, direction, targets)

      return
    }
  }
}
