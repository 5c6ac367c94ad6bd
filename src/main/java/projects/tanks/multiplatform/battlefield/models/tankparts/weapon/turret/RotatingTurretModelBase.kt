/*
 * Receives turret updates for a rotating turret. Construction registers the codec for the
 * constructor data under the model id, fetches the codec for the incoming command and creates the
 * outgoing sender. invoke then matches a method id against the update id, decodes one turret state
 * command from the buffer and passes it to the subclass's update.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

abstract class RotatingTurretModelBase : Model<RotatingTurretCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private lateinit var _update_turretStateCommandCodec : ICodec
	protected lateinit var server : RotatingTurretModelServer 
	private var modelId : Long = 2803166101624878775L
	val _updateId : Long = 6598381021390194005L

	protected fun initCodecs() {
		server = RotatingTurretModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RotatingTurretCC::class, false)))
		_update_turretStateCommandCodec = protocol.getCodec(TypeCodecInfo(TurretStateCommand::class, false))
	}

	init { initCodecs() }

	override var id : Long = modelId

	/**
	 * Ids other than the update id fall through the when without effect, and nothing is read from
	 * the buffer for them.
	 */
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		when (methodId) {
			_updateId -> {
				val turretStateCommandVal = _update_turretStateCommandCodec.decode(protocolBuffer) as TurretStateCommand
				update(turretStateCommandVal)
			}
		}
	}
	abstract fun update(turretStateCommand : TurretStateCommand) 
}
