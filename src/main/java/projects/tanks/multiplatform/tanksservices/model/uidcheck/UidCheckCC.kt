/*
 * Holds the uid check model's constructor data, a single length value, and formats it for logging.
 */
package projects.tanks.multiplatform.tanksservices.model.uidcheck

//CLIENT_CLASS_CODE_START
class UidCheckCC(
    var length: Int = 0
) {
    override fun toString(): String {
        var result = "UidCheckCC "
        result += "[length = $length "
        result += "]"

        return result
    }
}
//CLIENT_CLASS_CODE_END
