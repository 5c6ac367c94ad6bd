/*
 * Base class for the clan panel notification model. Construction creates its server object,
 * registers the ClanPanelNotificationCC codec under modelId and then sets id. invoke sends
 * incoming calls, by method id, to the abstract handlers a subclass must supply. added and removed
 * take no arguments, while the restriction update reads one Int argument from the buffer.
 */
package projects.tanks.multiplatform.clans.panel.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanPanelNotificationModelBase:Model<ClanPanelNotificationCC>()
{
	protected lateinit var server:ClanPanelNotificationModelServer

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)


	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private val modelId:Long = 2606798949852309286L

	override var id:Long = 0

	val _addedId:Long = 6817586863323090661L

	val _removedId:Long = 3106829501724123397L

	val _updateRestrictionTimeJoinClanId:Long = 5681585629533054379L



	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs()
	{

		server = ClanPanelNotificationModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanPanelNotificationCC::class, false)))

	}

	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer):Unit
	{
// Ids are tested against the three fixed ids in turn. An id that matches none of them is ignored,
// and the buffer is not read.
if (methodId == _addedId)
	{
		added()
		}
	 else if (methodId == _removedId)
	{
		removed()
		}
	 else if (methodId == _updateRestrictionTimeJoinClanId)
	{
		 // The Int is read straight from the underlying buffer rather than through a protocol
		 // codec.
		 val restrictionTimeJoinClanInSec = protocolBuffer.buffer.readInt()
		updateRestrictionTimeJoinClan(restrictionTimeJoinClanInSec)

		}
	}

	abstract fun added()


	abstract fun removed()


	abstract fun updateRestrictionTimeJoinClan(restrictionTimeJoinClanInSec:Int)


}
