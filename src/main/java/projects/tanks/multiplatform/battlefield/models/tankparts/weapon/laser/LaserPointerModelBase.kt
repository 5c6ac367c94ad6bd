/*
 * Decodes incoming remote calls for the laser pointer model and passes them to the abstract
 * handlers that a subclass supplies, while outgoing calls go through the paired server object.
 * Construction runs initCodecs, which registers the LaserPointerCC constructor codec under modelId
 * and caches the argument codecs that invoke later reads with.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LaserPointerModelBase: Model<LaserPointerCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	private var modelId : Long = 7266201540452328992L
			 
	val _aimRemoteAtTankId : Long = 8964402760194876659L
	private lateinit var _aimRemoteAtTank_targetTankCodec : ICodec
	private lateinit var _aimRemoteAtTank_localSpotPositionCodec : ICodec
	
	val _hideRemoteId : Long = 4538073797885146589L
	
	
	val _updateRemoteDirectionId : Long = 7474691314934075141L
	
	
	lateinit var server : LaserPointerModelServer
		protected set
	init {
	initCodecs()
	}
	
	override var id : Long = modelId
	
	/**
	 * Builds the server wrapper, lets the registry decode LaserPointerCC data for this model id,
	 * and fills the lateinit codecs; it runs from init, so invoke never meets an unset codec.
	 */
	protected fun initCodecs(){
		server = LaserPointerModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(LaserPointerCC::class,false)))
		_aimRemoteAtTank_targetTankCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_aimRemoteAtTank_localSpotPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		
	}
	// Dispatches an incoming remote call by its method id.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
		// Arguments are read in buffer order, so the target tank is decoded before the spot
		// position.
		if (methodId == this._aimRemoteAtTankId){
			val _aimRemoteAtTankTargettankIn  = _aimRemoteAtTank_targetTankCodec.decode(protocolBuffer) as IGameObject
			val _aimRemoteAtTankLocalspotpositionIn  = _aimRemoteAtTank_localSpotPositionCodec.decode(protocolBuffer) as Vector3
			aimRemoteAtTank(_aimRemoteAtTankTargettankIn , _aimRemoteAtTankLocalspotpositionIn)
		}
		else if (methodId == this._hideRemoteId){
			hideRemote()
		}
		else if (methodId == this._updateRemoteDirectionId){
			// This float is read straight off the underlying buffer rather than through a codec; a
			// method id matching no branch is ignored and nothing is read.
			val projectionOnVerticalAxis : Float = protocolBuffer.buffer.readFloat()
			updateRemoteDirection(projectionOnVerticalAxis)
		}
	}
	abstract fun aimRemoteAtTank(targetTank: IGameObject, localSpotPosition: Vector3)
	
	abstract fun hideRemote()
	
	abstract fun updateRemoteDirection(projectionOnVerticalAxis: Float)
	
}
