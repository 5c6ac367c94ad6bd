/*
 * Hit message that also records the struck body and a hit index, reusing one cached instance.
 * Callers fill it through get or init, and each get overwrites the same object. close resets the
 * target to Body.NULL_BODY, so the message can be used in a use block and no longer holds the body
 * afterwards.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit

class TankHitMessage : HitMessage(), AutoCloseable {

    /**
     * lateinit: reading it before the first init throws UninitializedPropertyAccessException.
     */
    lateinit var targetBody: Body
    var hitIndex = 0

    fun init(hitPosition: Vector3,
             hitDirection: Vector3,
             trajectoryLength: Float,
             targetBody: Body,
             hitIndex: Int = 0
    ): TankHitMessage {
        initHitMessage(hitPosition, hitDirection, trajectoryLength)
        this.targetBody = targetBody
        this.hitIndex = hitIndex
        return this
    }

    override fun close() {
        targetBody = Body.NULL_BODY
    }

    companion object {
        private val cached = TankHitMessage()

        /**
         * Создаёт экземпляр из кеша.
         */
        operator fun get(hitPosition: Vector3,
                hitDirection: Vector3,
                trajectoryLength: Float,
                targetBody: Body,
                hitIndex: Int = 0
        ): TankHitMessage =
                cached.init(hitPosition, hitDirection, trajectoryLength, targetBody, hitIndex)

        /**
         * Takes the target body from rayHit.shape.body and falls back to rayHit.t when
         * trajectoryLength is null.
         */
        operator fun get(rayHit: RayHit,
                hitDirection: Vector3,
                trajectoryLength: Float? = null,
                hitIndex: Int = 0
        ): TankHitMessage =
                get(rayHit.position, hitDirection, trajectoryLength ?: rayHit.t, rayHit.shape.body, hitIndex)
    }
}
