/*
 * Client-side tank states; GetTankState falls back to DISABLED when no receiver answers.
 */
package alternativa.tanks.battle.objects.tank

enum class ClientTankState {
    DEAD,
    DEAD_PHANTOM,
    SEMI_ACTIVE,
    ACTIVE,
    DISABLED
}
