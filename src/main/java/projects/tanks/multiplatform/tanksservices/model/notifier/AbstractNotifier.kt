/*
 * Base type holding one user id, which is 0 unless given to the one-argument constructor or
 * assigned later; subclasses put its toString text inside their own brackets.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier

open public class AbstractNotifier() {

    public var userId: Long = 0L

    public constructor(userId: Long) : this() {
        this.userId = userId
    }


    override fun toString(): String {
        var res = "AbstractNotifier [userId = $userId "
        res += "]"
        return res
    }
}
