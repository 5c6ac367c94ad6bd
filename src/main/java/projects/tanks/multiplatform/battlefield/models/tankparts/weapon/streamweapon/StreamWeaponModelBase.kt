/*
 * Base for a model built from StreamWeaponCC. Construction creates the server helper, registers
 * the codec under a fixed model id and adopts that id. invoke turns the reconfigure method id into
 * a reconfigureWeapon call, which subclasses must implement.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StreamWeaponModelBase: Model<StreamWeaponCC>() {
	protected lateinit var server: StreamWeaponModelServer;

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null);
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null);

	private var modelId = 2057487026153364495L;

	val _reconfigureWeaponId = 1653780246012371883L;


	init {
		this.initCodecs();
		this.id = this.modelId;
	}

	protected fun initCodecs() {
		this.server = StreamWeaponModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StreamWeaponCC::class, false)));
	}

	open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// Reads exactly one float from the buffer as the discharge speed. Any other method id
			// matches no branch and reads nothing.
			this._reconfigureWeaponId -> reconfigureWeapon(protocolBuffer.buffer.readFloat());
		}
	}

	abstract fun reconfigureWeapon(dischargeSpeed : Float);



}
