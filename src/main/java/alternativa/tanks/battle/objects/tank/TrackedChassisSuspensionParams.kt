/*
 * Data class holding one suspension damping value, compared and copied by value.
 */
package alternativa.tanks.battle.objects.tank

data class TrackedChassisSuspensionParams(
        val damping: Float
)
