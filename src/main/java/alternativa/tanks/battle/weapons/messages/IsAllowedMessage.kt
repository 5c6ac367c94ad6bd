package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о том, что игровой процесс запрашивает разрешение на действие.
 */
abstract class IsAllowedMessage: EntityMessage {

    /**
     * Признак разрешения действия.
     */
    var allowed = true
        private set

    /**
     * Время, в которое начинается проверка.
     */
    var time = 0

    /**
     * Снимает разрешение, если переданный параметр истинен.
     * @param predicate истинность либо ложность запрета
     */
    fun denyIf(predicate: Boolean) {
        // Permission can only be removed here; only init restores it.
        if (predicate) allowed = false
    }

    /**
     * Снимает разрешение, если переданный параметр ложен.
     * @param predicate истинность либо ложность запрета
     */
    fun denyIfNot(predicate: Boolean) {
        if (!predicate) allowed = false
    }

    /**
     * Аналог [init].
     * @param time время, в которое начинается проверка
     */
    operator fun invoke(time: Int): IsAllowedMessage =
            init(time)

    /**
     * @param time время, в которое начинается проверка
     */
    fun init(time: Int): IsAllowedMessage {
        // Every check must start with init, since a reused instance otherwise keeps the previous
        // denial.
        this.time = time
        allowed = true
        return this
    }
}
