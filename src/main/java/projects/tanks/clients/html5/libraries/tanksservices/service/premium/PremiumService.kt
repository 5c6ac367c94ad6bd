package projects.tanks.clients.html5.libraries.tanksservices.service.premium

interface PremiumService {
    fun hasPremium(): Boolean

    fun updateTimeLeft(timeLeftInSeconds: Int)

    /**
     * Milliseconds left of the premium account; negative once it has run out.
     */
    val timeLeft: Int

    fun destroy()
}
