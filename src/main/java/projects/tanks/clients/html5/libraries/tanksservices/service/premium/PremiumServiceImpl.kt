/*
 * Tracks a premium end time in epoch milliseconds. updateTimeLeft sets it from a count of seconds,
 * and hasPremium and timeLeft compare it with the current clock. update, destroy and
 * updateTimeLeft each call destroyInterval.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.premium

class PremiumServiceImpl : PremiumService {
    private val HOUR_IN_SECONDS: Int = 3600
    private val DAY_IN_SECONDS: Int = HOUR_IN_SECONDS * 24
    private val UPDATE_INTERVAL: Int = 60000

    /**
     * Starts at 0, so hasPremium is false until updateTimeLeft is called.
     */
    private var endTime: Long = 0
    private var intervalId: Int = 0

    fun update() {
        if (!hasPremium()) {
            destroyInterval()
        }
    }

    override fun hasPremium(): Boolean {
        return System.currentTimeMillis() < endTime
    }

    override fun updateTimeLeft(timeLeftInSeconds: Int) {
        var timeLeftInSeconds = timeLeftInSeconds
        // Caps the input at two days: 200000 s becomes 172800 s, and 172800 * 1000 = 172800000
        // still fits in an Int. A negative value passes through and leaves endTime in the past.
        timeLeftInSeconds = Math.min(timeLeftInSeconds, DAY_IN_SECONDS * 2)

        endTime = System.currentTimeMillis() + (timeLeftInSeconds * 1000)
        destroyInterval()
    }

    override val timeLeft: Int
        get() = (endTime - System.currentTimeMillis()).toInt()

    override fun destroy() {
        destroyInterval()
    }

    fun destroyInterval() {
        if (intervalId != 0) {
            intervalId = 0
        }
    }
}
