/*
 * Receives calls for the social network panel model and turns each into a call on an abstract
 * handler that subclasses implement. On construction it registers the SocialNetworkPanelCC
 * constructor codec under the model id, builds a SocialNetworkPanelModelServer for outgoing calls,
 * and fetches a String codec for each incoming method that carries an argument. invoke matches the
 * incoming method id against four known ids, decodes that method's argument from the buffer when
 * it has one, and then calls the matching handler.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("INAPPLICABLE_JVM_NAME")
abstract class SocialNetworkPanelModelBase : Model<SocialNetworkPanelCC>() {
  private lateinit var _linkAlreadyExists_socialNetworkIdCodec:ICodec
  private lateinit var _linkCreated_socialNetworkIdCodec:ICodec
  private lateinit var _unlinkSuccess_socialNetworkIdCodec:ICodec
  protected lateinit var server: SocialNetworkPanelModelServer

  private val protocol:IProtocol by ServiceDelegate<IProtocol>()

  private val modelRegistry:ModelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId:Long

  val _linkAlreadyExistsId = 4142267541700896685L
  val _linkCreatedId = 1955564997468107135L
  val _unlinkSuccessId = 8962459353117481309L
  val _validationFailedId = 8579423285863675139L

  override var id = 0L

  /**
   * modelId must be set before initCodecs because it keys the codec registration.
   */
  init{
    modelId = 1888478867087153384L
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    this.server = SocialNetworkPanelModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SocialNetworkPanelCC::class, false)))
    _linkAlreadyExists_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    _linkCreated_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    _unlinkSuccess_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  /**
   * An id that matches none of the four leaves the buffer unread and calls no handler.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if(methodId == _linkAlreadyExistsId) {
      var socialNetworkId = _linkAlreadyExists_socialNetworkIdCodec.decode(protocolBuffer) as String
      linkAlreadyExists(socialNetworkId)
    }
    else if(methodId == _linkCreatedId) {
      var socialNetworkId = _linkCreated_socialNetworkIdCodec.decode(protocolBuffer) as String
      linkCreated(socialNetworkId)
    }
    else if(methodId == _unlinkSuccessId) {
      var socialNetworkId = _unlinkSuccess_socialNetworkIdCodec.decode(protocolBuffer) as String
      unlinkSuccess(socialNetworkId)
    }
    else if(methodId == _validationFailedId) {
      validationFailed()
    }
  }

  abstract fun linkAlreadyExists(socialNetworkId:String)

  abstract fun linkCreated(socialNetworkId:String)

  abstract fun unlinkSuccess(socialNetworkId:String)

  abstract fun validationFailed()

}
