/*
 * Base for HUD elements whose visibility is driven by a lock mask. Entity messages for joining the
 * battle and for gaining or losing possession clear or set lock bits. The visibility passed to
 * setVisibility is the negation of the value the mask hands to its callback, and each subclass
 * implements setVisibility to show or hide itself.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.utils.LockMask

abstract class AbstractHudComponent : EntityComponent() {
	// Hidden until the entity is possessed and added to the battle
	protected val visibilityLocks = LockMask(LOCK_UNPOSSESSED or LOCK_NOT_IN_BATTLE, { setVisibility(!it) })

	override fun initComponent() {
		entity.on(AddToBattleMessage::class) {
			visibilityLocks.unlock(LOCK_NOT_IN_BATTLE)
		}
		entity.on(PossessedMessage::class) {
			visibilityLocks.unlock(LOCK_UNPOSSESSED)
		}
		entity.on(UnpossessedMessage::class) {
			visibilityLocks.lock(LOCK_UNPOSSESSED)
		}
	}

	protected abstract fun setVisibility(isVisible: Boolean)

	companion object {
		// Each lock is a separate bit, so several can be combined with or in one mask.
		const val LOCK_UNPOSSESSED = 1
		const val LOCK_NOT_IN_BATTLE = 2
		const val LOCK_HIDDEN = 4
	}
}
