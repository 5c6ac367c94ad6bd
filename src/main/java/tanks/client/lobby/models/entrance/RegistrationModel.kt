/*
 * Finds a uid the server accepts by proposing random candidates. generateUniqueUidAndRegisterUser
 * stores the callback and sends the first candidate through server.checkUid. A busy or failed
 * answer triggers a fresh candidate, and enteredUidIsFree gives the last candidate to the
 * callback. The callback must be set before any server answer arrives, since reading an unset
 * lateinit field throws.
 */
package tanks.client.lobby.models.entrance

import alternativa.AlternativaLogger

import com.minofen.redux.model.ReduxToModelGateway

import java.util.Calendar

import kotlin.random.Random

import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelBase

import tanks.client.lobby.redux.TOState

class RegistrationModel(val gateway: ReduxToModelGateway<TOState>) : RegistrationModelBase(), Registration {

    private lateinit var onGeneratedUid: (String) -> Unit

    /**
     * Holds the candidate most recently sent for checking; each retry overwrites it, so
     * enteredUidIsFree reports the newest one.
     */
    private lateinit var uid: String

    override fun generateUniqueUidAndRegisterUser(onGeneratedUid: (String) -> Unit) {
        this.onGeneratedUid = onGeneratedUid
        doGenerateUid()
    }

    override fun enteredUidIsBusy(advisedUids: List<String>) {
        doGenerateUid()
    }

    override fun registrationFailed() {
        doGenerateUid()
    }

    override fun enteredUidIsFree() {
        onGeneratedUid(uid)
    }

    /**
     * Only logs, and no new candidate is sent, so the stored callback is not invoked on this path.
     */
    override fun enteredUidIsIncorrect() {
        AlternativaLogger.error(this, "EnteredUidIsIncorrect - check uid generator")
    }

    override fun anchorRegistration() {
    }

    override fun enteredChinaUserIdIsBusy() {
    }

    override fun enteredChinaUserIdIsFree() {
    }

    override fun passwordIsIncorrect() {
    }

    // Builds a candidate uid from the day of year, the current second and a random part, then asks the server to check it
    private fun doGenerateUid() {
        val calendar = Calendar.getInstance()
        // Example: day 45, second 30 and random 1234 give 45000000 + 3000000 + 1234 = 48001234, so
        // the uid is "user_48001234".
        val nowMillis = calendar.get(Calendar.DAY_OF_YEAR) * 1000000 + calendar.get(Calendar.SECOND) * 100000 + Random.nextInt(10000)
        uid = "user_" + nowMillis
        server.checkUid(uid)
    }
}
