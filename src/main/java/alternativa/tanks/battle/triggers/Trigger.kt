package alternativa.tanks.battle.triggers

import alternativa.physics.Body

/**
 * Интерфейс для событий, наступающих при изменении состояния тела.
 */
interface Trigger {
    /**
     * Производит проверку изменений состояния тела и вызов используемых подписок.
     *
     * @param body Физическое тело, состояние которого необходимо проверить.
     */
    fun checkTrigger(body: Body)
}
