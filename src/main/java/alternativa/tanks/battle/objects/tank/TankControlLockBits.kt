/*
 * Hands out a distinct single-bit Int mask per name, so control locks can be combined; repeated
 * names get the same mask.
 */
package alternativa.tanks.battle.objects.tank

object TankControlLockBits {

    val DISABLED: Int
    val STUNNED: Int
    private val masks = HashMap<String, Int>()
    private var lastUsedBit = -1

    /**
     * Runs after masks and lastUsedBit exist, so DISABLED gets 1 and STUNNED gets 2.
     */
    init {
        DISABLED = getMask("DISABLED")
        STUNNED = getMask("STUNNED")
    }

    fun getMask(name: String): Int {
        return masks.getOrPut(name) {
            // Only 32 bits exist; the 33rd distinct name throws.
            if (lastUsedBit == 31) {
                throw RuntimeException("No more free bits")
            }
            lastUsedBit++
            1 shl lastUsedBit
        }
    }
}
