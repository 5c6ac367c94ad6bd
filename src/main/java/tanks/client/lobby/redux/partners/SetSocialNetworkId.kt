package tanks.client.lobby.redux.partners

import kotlin.Unit
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.entrance.EntranceHashStorage

/**
 * Thunk that sets social network id for specified user
 * @param uid user's id
 * @param socialNetworkId user's social network id
 * */
data class SetSocialNetworkId(val uid: String, val socialNetworkId: String?): Thunk<Unit>({ store ->



    if (socialNetworkId == null) {
        // A null social network id removes the stored entry for this user.
        EntranceHashStorage.deleteSocialNetworkId(uid)
    } else {
        EntranceHashStorage.setSocialNetworkId(uid, socialNetworkId)
    }

    /**
     * Runs after either branch, so the associations sent already include this change or removal.
     */
    store.dispatch(SendSocialNetworkAssociations(EntranceHashStorage.socialNetworkAssociations))
})
