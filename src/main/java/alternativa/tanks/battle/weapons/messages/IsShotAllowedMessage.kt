package alternativa.tanks.battle.weapons.messages

class IsShotAllowedMessage : IsAllowedMessage() {

	companion object {

		private val cached = IsShotAllowedMessage()

		/**
		 * @param time время, в которое начинается проверка
		 */
		operator fun get(time: Int): IsAllowedMessage {
			// Resets allowed to true and sets time on the shared instance.
			return cached.invoke(time)
		}
	}
}
