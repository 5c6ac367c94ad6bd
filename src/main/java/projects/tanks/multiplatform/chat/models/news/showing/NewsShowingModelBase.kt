/*
 * Dispatches incoming calls for the news model. invoke matches the method id, then either reads a
 * raw long for removeNewsItem or decodes a NewsItemData with a prepared codec for sendNewsItem.
 * Subclasses implement both handlers. The codecs and the server helper are prepared once, in
 * initCodecs, when the init block runs during construction.
 */
package projects.tanks.multiplatform.chat.models.news.showing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class NewsShowingModelBase : Model<NewsShowingCC>() {
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId = 868364325972433765L

	// Methods
	val _removeNewsItemId: Long = 1565008115349134490
	val _sendNewsItemId: Long = 314983404410424222

	override var id = modelId

	private lateinit var _sendNewsItem_newsItemDataCodec: ICodec
	protected lateinit var server: NewsShowingModelServer

	// 初始化序列化
	protected fun initCodecs() {
		server = NewsShowingModelServer(this)

		// 取構造函數編碼
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(NewsShowingCC::class, false)));

		_sendNewsItem_newsItemDataCodec = protocol.getCodec(TypeCodecInfo(NewsItemData::class, false));
	};

	/**
	 * Any id other than the two constants falls through with nothing read. The decoded value is
	 * cast straight to NewsItemData, so a null or other type throws ClassCastException.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_removeNewsItemId -> this.removeNewsItem(protocolBuffer.buffer.readLong())
			_sendNewsItemId -> {
				val codec = _sendNewsItem_newsItemDataCodec
				val o: Any? = codec.decode(protocolBuffer)
				this.sendNewsItem(o as NewsItemData)
			}
		}
	};

	abstract fun removeNewsItem(id: Long)

	abstract fun sendNewsItem(newsItemData: NewsItemData)

	/**
	 * This block is declared after the properties, so the delegated services and modelId are
	 * already initialised when initCodecs uses them.
	 */
	init {
		// 初始化編碼
		this.initCodecs()
	}

}
