/*
 * Names an audio service; only the lobby name is defined.
 */
package alternativa.audio.service

object AudioServiceName {

	const val Lobby = "lobby"
}
