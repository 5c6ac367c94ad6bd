package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

/**
 * Компонент позволяет включать-отключать выстрелы из оружия.
 *
 * Компонент имеет три маски. Активация оружия происходит только тогда, когда все три маски разблокированы.
 *
 * Также в процессе жизненного цикла формируется два сообщения: 'оружие активировано' и 'оружие заблокировано'.
 */
class WeaponLifecycle : EntityComponent() {

    /** Приоритет обработчика события [AddToBattleMessage], по умоланию -100 */
    private var addToBattleHandlerPriority: Int = -100

    /** Приоритет обработчика события [RemoveFromBattleMessage], по умолчанию 100 */
    private var removeFromBattleHandlerPriority: Int = 100

    /**
     * Операция 'change' позволяет включить и выключить указанную маску замка в зависимости от переданного решения.
     */
    private val locks = LockMask(3) { isLock ->
        entity.send(if (isLock) WeaponDisabledMessage else WeaponEnabledMessage)
    }

    /**
     * Возвращает состояние оружия – активно оно или нет.
     */
    val active: Boolean
        get() = locks.isNotLocked

    fun init(addToBattleHandlerPriority: Int = -100, removeFromBattleHandlerPriority: Int = 100) {
        this.addToBattleHandlerPriority = addToBattleHandlerPriority
        this.removeFromBattleHandlerPriority = removeFromBattleHandlerPriority
    }

    /**
     * Each lock or unlock that changes the overall state triggers the locks callback, which sends
     * WeaponDisabledMessage or WeaponEnabledMessage.
     */
    override fun initComponent() {
        // The default priorities of -100 and 100 can be overridden only through init, before
        // initComponent registers these handlers.
        entity.on(AddToBattleMessage::class, addToBattleHandlerPriority, false) {
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }

        entity.on(RemoveFromBattleMessage::class, removeFromBattleHandlerPriority, false) {
            locks.lock(LOCK_NOT_IN_BATTLE)
        }

        entity.on(ClientTankStateMessage::class, 0, false) {
            // Every tank state other than ACTIVE locks the weapon.
            locks.change(LOCK_INACTIVE_TANK, it.state != ClientTankState.ACTIVE)
        }

        entity.on(DisableWeaponMessage::class, 0, false) {
            locks.lock(LOCK_DISABLED)
        }

        entity.on(EnableWeaponMessage::class, 0, false) {
            // This clears only its own lock. The weapon stays inactive while out of battle or
            // while the tank is not ACTIVE.
            locks.unlock(LOCK_DISABLED)
        }
    }

    /**
     * The locks are distinct bits, so each can be set or cleared independently. The weapon is
     * active only when none is set.
     */
    companion object {
        const val LOCK_NOT_IN_BATTLE: Int = 1
        const val LOCK_INACTIVE_TANK: Int = 2
        const val LOCK_DISABLED: Int = 4
    }
}
