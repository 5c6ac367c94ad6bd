/*
 * Base for the garage kit model: construction builds a GarageKitModelServer bound to this instance
 * and registers the GarageKitCC constructor codec from the protocol service under modelId, and id
 * then takes that same value.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GarageKitModelBase: Model<GarageKitCC>()
{
	protected lateinit var server: GarageKitModelServer

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	/**
	 * This must stay above the init block, because initializers run in order; if it came below,
	 * initCodecs would register the codec under 0.
	 */
	private var modelId: Long = 5219530271535770658

	init
	{
		initCodecs()
	}

	// Set only after the codecs are registered.
	override var id: Long = modelId

	protected fun initCodecs()
	{
		server = GarageKitModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GarageKitCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
	{
	}
}
