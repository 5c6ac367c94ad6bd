/*
 * Receives server calls about promo code activation and forwards each to an abstract handler that
 * a subclass supplies. Only the codeActivated call carries data, a reward list that is decoded
 * from the buffer before the handler runs. Construction builds the outgoing server proxy and the
 * list codec, then assigns the fixed model id.
 */
package projects.tanks.multiplatform.panel.model.shop.promo

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

abstract class ShopPromoCodeModelBase : Model<Unit>() {
  abstract fun codeActivated(reward: List<GoodsInfoData>)

  abstract fun codeActivationBlocked()

  abstract fun codeIsInvalid()

  /**
   * Set once by initCodecs during construction, and subclasses use it to send requests such as
   * activatePromoCode.
   */
  lateinit var server: ShopPromoCodeModelServer
    protected set

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 1895761040591908729L

  private lateinit var _codeActivated_rewardCodec: ICodec

  val _codeActivatedId: Long = 545824411691976918L

  val _codeActivationBlockedId: Long = 7087196372278517243L

  val _codeIsInvalidId: Long = 545831637002582130L

  protected fun initCodecs() {
    server = ShopPromoCodeModelServer(this)
    // Builds a codec for a list of GoodsInfoData, matching the reward argument of codeActivated.
    _codeActivated_rewardCodec =
        protocol.getCodec(ListCodecInfo(TypeCodecInfo(GoodsInfoData::class, false),false))
  }

  init {
    initCodecs()
    id = modelId
  }

  /**
   * A method id that matches none of the three branches is ignored, and the buffer is left unread.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when(methodId) {
      _codeActivatedId -> {
        codeActivated(_codeActivated_rewardCodec.decode(protocolBuffer) as List<GoodsInfoData>)
      }
      _codeActivationBlockedId -> {
        codeActivationBlocked()
      }
      _codeIsInvalidId -> {
        codeIsInvalid()
      }
    }
  }

}
