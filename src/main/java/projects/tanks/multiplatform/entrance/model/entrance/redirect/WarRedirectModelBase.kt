/*
 * Turns incoming server calls for this model into a call to the subclass's receiveUrl.
 * Construction builds the outgoing server helper and a string codec, then sets id from modelId.
 * invoke matches the method id and decodes the URL from the buffer before dispatching.
 */
package projects.tanks.multiplatform.entrance.model.entrance.redirect

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WarRedirectModelBase : Model<Unit>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 6021121731930682870L

  val _receiveUrlId: Long = 7543847079208470869L

  private lateinit var _receiveUrl_urlCodec: ICodec

  protected lateinit var server: WarRedirectModelServer

  override var id: Long = 0

  init {
    // Must run during construction, before any invoke arrives, because invoke reads the lateinit
    // codec and an earlier read would throw.
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = WarRedirectModelServer(this)
    _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any method id other than _receiveUrlId matches no branch and is silently ignored.
    when (methodId) {
      _receiveUrlId -> {
        val url: String = _receiveUrl_urlCodec.decode(protocolBuffer) as String
        receiveUrl(url)
      }
    }
  }

  abstract fun receiveUrl(url: String)
}
