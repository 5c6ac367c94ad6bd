/*
 * Holds a bot's accuracy, defaulting to 1, and its interest, defaulting to 0; init sets both at
 * once.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.entity.EntityComponent

class BotPrioritiesInfo : EntityComponent() {
    var interest: Float = 0f
    var accuracy: Float = 1f

    fun init(accuracy: Float, interest: Float) {
        this.accuracy = accuracy
        this.interest = interest
    }
}
