/*
 * Base class for the clan loading panel model. Construction creates the server-call object,
 * registers a codec for ClanLoadingPanelCC under modelId, and then sets id.
 */
package projects.tanks.multiplatform.clans.panel.loadingclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanLoadingPanelModelBase:Model<ClanLoadingPanelCC>()
{
	protected lateinit var server:ClanLoadingPanelModelServer

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)


	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private val modelId:Long = 6247612331185889342L

	override var id:Long = 0




	/**
	 * initCodecs runs before id is assigned, so registration uses modelId directly while id is
	 * still 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs()
	{

		server = ClanLoadingPanelModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanLoadingPanelCC::class, false)))

	}

	/**
	 * Every incoming method id is ignored, so no server call reaches this model.
	 */
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer):Unit
	{
	}

}
