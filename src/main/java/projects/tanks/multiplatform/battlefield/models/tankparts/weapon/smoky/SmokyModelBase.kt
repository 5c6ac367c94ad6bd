/*
 * Receives Smoky weapon calls for a game object and passes them to the abstract hooks a subclass
 * implements. At construction the init block runs initCodecs, which fetches one codec per decoded
 * argument from the protocol service and creates the SmokyModelServer used to send commands back.
 * invoke then compares the incoming method id with the four id fields, decodes that method's
 * arguments from the protocol buffer in a fixed order and calls the matching hook.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SmokyModelBase() : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Seeds the id property declared at the end of the class.
   */
  private var modelId: Long = 2172139419072369403L

  public val _localCriticalHitId: Long = 5645206942441648925L

  private lateinit var _localCriticalHit_targetCodec: ICodec

  public val _shootId: Long = 5513207377268960901L

  private lateinit var _shoot_shooterCodec: ICodec

  public val _shootStaticId: Long = 4100592046364094803L

  private lateinit var _shootStatic_shooterCodec: ICodec

  private lateinit var _shootStatic_hitPointCodec: ICodec

  public val _shootTargetId: Long = 4100592046375670902L

  private lateinit var _shootTarget_shooterCodec: ICodec

  private lateinit var _shootTarget_targetCodec: ICodec

  private lateinit var _shootTarget_hitPointCodec: ICodec

  private lateinit var _shootTarget_isCriticalCodec: ICodec

  /**
   * invoke calls these four hooks with arguments that are already decoded, so implementations
   * never touch the buffer.
   */
  public abstract fun localCriticalHit(target: IGameObject)

  public abstract fun shoot(shooter: IGameObject)

  public abstract fun shootStatic(shooter: IGameObject, hitPoint: Vector3)

  public abstract fun shootTarget(
    shooter: IGameObject,
    target: IGameObject,
    hitPoint: Vector3,
    weakeningCoeff: Float,
    isCritical: Boolean,
  )

  /**
   * Must finish before any invoke, because every lateinit codec and the server are assigned only
   * here. The init block calls it once, after the fields declared above it have been set up.
   */
  protected fun initCodecs() {
    this.server = SmokyModelServer(this)
    this._localCriticalHit_targetCodec =
        this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    this._shoot_shooterCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class,
        false))

    this._shootStatic_shooterCodec =
        this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    this._shootStatic_hitPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))

    this._shootTarget_shooterCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class,
        false))

    this._shootTarget_targetCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class,
        false))

    this._shootTarget_hitPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))

    this._shootTarget_isCriticalCodec = this.protocol.getCodec(TypeCodecInfo(Boolean::class,
        false))
  }

  public lateinit var server: SmokyModelServer
    protected set

  // Dispatches an incoming call by method id, decoding its arguments in wire order.
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // An id that matches none of the four branches is ignored, and nothing is read from the
    // buffer.
    if (methodId == _localCriticalHitId) {
      val target = this._localCriticalHit_targetCodec.decode(protocolBuffer) as IGameObject
      this.localCriticalHit(target)
    } else if (methodId == _shootId) {
      val shooter = this._shoot_shooterCodec.decode(protocolBuffer) as IGameObject
      this.shoot(shooter)
    } else if (methodId == _shootStaticId) {
      val shooter = this._shootStatic_shooterCodec.decode(protocolBuffer) as IGameObject
      val hitPoint = this._shootStatic_hitPointCodec.decode(protocolBuffer) as Vector3
      this.shootStatic(shooter, hitPoint)
    } else if (methodId == _shootTargetId) {
      // The decode order must mirror the sender's write order: shooter, target, hitPoint,
      // weakeningCoeff, then isCritical.
      val shooter = this._shootTarget_shooterCodec.decode(protocolBuffer) as IGameObject
      val target = this._shootTarget_targetCodec.decode(protocolBuffer) as IGameObject
      val hitPoint = this._shootTarget_hitPointCodec.decode(protocolBuffer) as Vector3
      // weakeningCoeff has no codec field and is read as a float straight from the underlying
      // buffer. Moving this read would shift every field decoded after it.
      val weakeningCoeff = protocolBuffer.buffer.readFloat()
      val isCritical = this._shootTarget_isCriticalCodec.decode(protocolBuffer) as Boolean
      this.shootTarget(shooter, target, hitPoint, weakeningCoeff, isCritical)
    }
  }

  /**
   * Runs during the base-class part of construction, before any subclass initialisers, so the
   * codecs and server exist once construction ends.
   */
  init {
    this.initCodecs()
  }

  /**
   * Initialised from modelId only after the init block above has run.
   */
  override var id: Long = modelId
}
