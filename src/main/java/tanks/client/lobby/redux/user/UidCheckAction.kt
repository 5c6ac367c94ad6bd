/*
 * Validate asks for a uid check, and SetValidationStatus carries the result, which
 * UserRenameActions.reduce maps to an input state.
 */
package tanks.client.lobby.redux.user

import com.minofen.redux.Action
import platform.multiplatform.models.commons.types.ValidationStatus

object UidCheckAction {

    data class Validate(val uid: String) : Action

    data class SetValidationStatus(val status: ValidationStatus) : Action
}
