/*
 * Base for the clan-creation model. Building it creates a ClanCreateModelServer for outgoing calls
 * and registers a ClanCreateCC codec as this model's constructor data under modelId. Incoming
 * calls arrive through invoke, which matches the method id against eight fixed ids and calls the
 * matching abstract handler that a subclass implements.
 */
package projects.tanks.multiplatform.clans.space.createclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanCreateModelBase: Model<ClanCreateCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private var modelId: Long = 6042266992054445914L
	/**
	 * id starts as a copy of modelId; the codec registration uses modelId, so reassigning id later
	 * leaves that registration unchanged.
	 */
	override var id: Long = modelId

	protected lateinit var server: ClanCreateModelServer

	/**
	 * Properties and init run in written order, so modelId and the service delegates are ready
	 * here, but the method ids below are not yet assigned.
	 */
	init {
		initCodecs()
	}

	private val _alreadyInClanId: Long = 965038718622205192L
	private val _correctNameId: Long = 2841628493531209402L
	private val _correctTagId: Long = 1098447085609281141L
	private val _nameIsIncorrectId: Long = 7242085173649581109L
	private val _notUniqueNameId: Long = 9094713730473788268L
	private val _notUniqueTagId: Long = 3863715424926803855L
	private val _otherErrorId: Long = 1098125832007411821L
	private val _tagIsIncorrectId: Long = 775784824927236828L

	/**
	 * These getters return the same ids that invoke dispatches on.
	 */
	fun get_alreadyInClanId(): Long
		= _alreadyInClanId
	fun get_correctNameId(): Long
		= _correctNameId
	fun get_correctTagId(): Long
		= _correctTagId
	fun get_nameIsIncorrectId(): Long
		= _nameIsIncorrectId
	fun get_notUniqueNameId(): Long
		= _notUniqueNameId
	fun get_notUniqueTagId(): Long
		= _notUniqueTagId
	fun get_otherErrorId(): Long
		= _otherErrorId
	fun get_tagIsIncorrectId(): Long
		= _tagIsIncorrectId

	protected fun initCodecs() {
		server = ClanCreateModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanCreateCC::class, isOptional = false)))
	}

	/**
	 * No handler takes arguments, so the buffer is not read; an id matching no branch does
	 * nothing.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_alreadyInClanId -> alreadyInClan()
			_correctNameId -> correctName()
			_correctTagId -> correctTag()
			_nameIsIncorrectId -> nameIsIncorrect()
			_notUniqueNameId -> notUniqueName()
			_notUniqueTagId -> notUniqueTag()
			_otherErrorId -> otherError()
			_tagIsIncorrectId -> tagIsIncorrect()
		}
	}

	abstract fun alreadyInClan()
	abstract fun correctName()
	abstract fun correctTag()
	abstract fun nameIsIncorrect()
	abstract fun notUniqueName()
	abstract fun notUniqueTag()
	abstract fun otherError()
	abstract fun tagIsIncorrect()

}
