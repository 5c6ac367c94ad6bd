/*
 * Receives the goToLink call from the server and passes the decoded string to a subclass. During
 * construction it builds the server proxy and registers a FlashToHtmlMigrationCC codec under this
 * model's id, so constructor data can be decoded. It also prepares the string codec that invoke
 * uses.
 */
package projects.tanks.multiplatform.panel.model.html5migration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FlashToHtmlMigrationModelBase : Model<FlashToHtmlMigrationCC>() {

	protected lateinit var server: FlashToHtmlMigrationModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private lateinit var _goToLink_linkCodec: ICodec
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 1002072591534861816L
	 val _goToLinkId: Long = 6896835139211680506L
	init {
		initCodecs()
	}

	abstract fun goToLink(link: String)

	protected fun initCodecs() {
		server = FlashToHtmlMigrationModelServer(this)
		// Registering under modelId ties this codec to the same id that the id property reports.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FlashToHtmlMigrationCC::class, false)))
		_goToLink_linkCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any method id other than _goToLinkId is ignored.
		when (methodId) {
			_goToLinkId -> {
				val link = _goToLink_linkCodec.decode(protocolBuffer) as String
				goToLink(link)
			}
		}
	}
	
	override var id: Long = modelId
}
