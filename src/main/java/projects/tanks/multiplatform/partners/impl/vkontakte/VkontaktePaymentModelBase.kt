/*
 * Turns incoming calls into calls on subclasses. Construction creates a
 * VkontaktePaymentModelServer and a String codec. invoke compares the method id with
 * _receivePaymentTransactionId, decodes the transaction id from the buffer and passes it to the
 * abstract receivePaymentTransaction.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("UNCHECKED_CAST")
abstract class VkontaktePaymentModelBase : Model<Unit>() {

	private lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private val modelId: Long = 4218679919655250898L
	val _receivePaymentTransactionId: Long = 3350741728813458072L
	protected lateinit var server: VkontaktePaymentModelServer

	/**
	 * Comes after the property declarations, so protocol is ready when initCodecs asks it for a
	 * codec.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = VkontaktePaymentModelServer(this)
		_receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// Any other method id matches no branch, and nothing is read from the buffer.
			_receivePaymentTransactionId -> receivePaymentTransaction(_receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String)
		}
	}

	/**
	 * Subclasses get the decoded transaction id here.
	 */
	abstract fun receivePaymentTransaction(transactionId: String)
}
