/*
 * Actions, a validation thunk and a reducer for renaming the user. ValidateUid checks the typed
 * uid locally. It then either sets an input state directly or dispatches UidCheckAction.Validate,
 * and reduce maps the later SetValidationStatus result into UserRenameState. Rename carries the
 * chosen uid.
 */
package tanks.client.lobby.redux.user

import com.minofen.redux.Action
import platform.multiplatform.models.commons.types.ValidationStatus
import tanks.client.lobby.redux.Thunk

object UserRenameActions {

    data class ChangeUidInputState(val uidInputState: UidInputState) : Action

    object SetRenameEnabled : Action

    object SetRenameSuccessful : Action

    object SetRenameFail : Action

    /**
     * The checks run in order: a blank uid gives EMPTY, the current uid gives NOT_VALID, then
     * length is tested. For example, "ab" gives SHORT, a 21-character uid gives NOT_VALID, and 3
     * to 20 characters go to the remote check.
     */
    data class ValidateUid(val uid: String) : Thunk<Unit>({ store -> store.run {
        when {
            uid.isNotBlank() -> {
                when {
                    uid == state.user.uid -> {
                        dispatch(ChangeUidInputState(UidInputState.NOT_VALID))
                    }
                    uid.length < 3 -> {
                        dispatch(ChangeUidInputState(UidInputState.SHORT))
                    }
                    uid.length > 20 -> {
                        dispatch(ChangeUidInputState(UidInputState.NOT_VALID))
                    }
                    else -> {
                        dispatch(UidCheckAction.Validate(uid))
                    }
                }
            }
            else -> {
                dispatch(ChangeUidInputState(UidInputState.EMPTY))
            }
        }
    } })

    data class Rename(val uid: String) : Action

    /**
     * Actions it does not match return the state unchanged. A successful rename also disables
     * further renaming, while a failure leaves isRenameEnabled as it is.
     */
    fun reduce(action: Any, state: UserRenameState): UserRenameState {
        return when (action) {
            is ChangeUidInputState ->
                state.copy(uidInputState = action.uidInputState)
            is SetRenameEnabled -> state.copy(isRenameEnabled = true)
            is SetRenameSuccessful -> state.copy(renameSuccessful = true, isRenameEnabled = false)
            is SetRenameFail -> state.copy(renameSuccessful = false)
            is UidCheckAction.SetValidationStatus -> {
                // FORBIDDEN, TOO_LONG and NOT_MATCH_PATTERN all become NOT_VALID, so the input
                // state cannot tell them apart.
                val inputState = when (action.status) {
                    ValidationStatus.NOT_UNIQUE -> UidInputState.RESERVED
                    ValidationStatus.FORBIDDEN,
                    ValidationStatus.TOO_LONG -> UidInputState.NOT_VALID
                    ValidationStatus.TOO_SHORT -> UidInputState.SHORT
                    ValidationStatus.CORRECT -> UidInputState.FREE
                    ValidationStatus.NOT_MATCH_PATTERN -> UidInputState.NOT_VALID
                }
                state.copy(uidInputState = inputState)
            }
            else ->  state
        }
    }
}
