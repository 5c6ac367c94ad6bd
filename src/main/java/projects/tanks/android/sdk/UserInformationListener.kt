/*
 * Receives a user's initial profile values through init, then separate updates for score, crystals
 * and premium status.
 */
package projects.tanks.android.sdk

interface UserInformationListener {

    fun init(uid: String, userId: Long, score: Int, vip: Boolean, crystals: Int)

    fun onScoreUpdated(newScore: Int)

    fun onCrystalsUpdated(newCrystals: Int)

    fun onPremiumStatusUpdated(newVipStatus: Boolean)
}
