/*
 * Base for the mobile lootbox delivery model: construction creates a
 * MobileLootBoxDeliveryModelServer for this instance and registers the MobileLootBoxDeliveryCC
 * constructor codec under modelId, which id then copies.
 */
package projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MobileLootBoxDeliveryModelBase: Model<MobileLootBoxDeliveryCC>()
{
	protected lateinit var server: MobileLootBoxDeliveryModelServer

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	/**
	 * This is placed before init, so its value is already set when initCodecs registers the codec
	 * and when id copies it.
	 */
	private var modelId: Long = 766893533640681716

	init
	{
		initCodecs()
	}

	// Set only after the codecs are registered.
	override var id: Long = modelId

	protected fun initCodecs()
	{
		// The lateinit server is assigned here, so any subclass code that reads it depends on
		// initCodecs having run first.
		server = MobileLootBoxDeliveryModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MobileLootBoxDeliveryCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
	{
	}
}
