package alternativa.audio.engine

import alternativa.handler.HandlerTask

interface AudioEngine {
	/**
	 * Добавляет отложенное действие в очередь выполнения.
	 * Время указывается в миллисекундах.
	 */
	fun addAction(action: () -> Unit, delayInMs: Int = 0, token: Any? = null)

	fun addAction(action: HandlerTask, delayInMs: Int = 0, token: Any? = null)

	/**
	 * Drops pending actions that were queued with this same token.
	 */
	fun cancelActions(token: Any)
}
