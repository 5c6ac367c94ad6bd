/*
 * Keeps login hashes and a uid-to-social-network list in the platform storage service. Entrance
 * hashes live under a current key and a legacy key from an old browser client, and reads, checks
 * and deletes cover both keys. The social network list is one string of comma-joined uid=id pairs,
 * so each change parses it, edits a list and writes the whole string back.
 */
package tanks.client.lobby.redux.entrance

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

object EntranceHashStorage {
  private const val SOCIAL_NETWORK_ID = "social_network_id"
  private const val ENTRANCE_HASH_KEY = "entrance_hash_key"
  private const val OLD_ENTRANCE_HASH_KEY = "name-userHash"
  private const val SINGLE_ENTRANCE_HASH_KEY = "single_entrance_hash_key"

  private val localStorage: StorageService by ServiceDelegate(StorageService::class, null)

  /**
   * Passes the legacy key's value as the default, so a hash saved by the old client is still
   * returned until a new one is written.
   */
  var entranceHash: String
    get() = localStorage.storage.getString(ENTRANCE_HASH_KEY, getEntranceHashFromOldBrowserClient())
    set(value) {
      localStorage.storage.putString(ENTRANCE_HASH_KEY, value)
    }

  fun hasEntranceHash(): Boolean {
    val storage = localStorage.storage
    return storage.contains(ENTRANCE_HASH_KEY) || storage.contains(
      OLD_ENTRANCE_HASH_KEY
    )
  }

  /**
   * Both keys are removed, otherwise entranceHash would still return the legacy value.
   */
  fun deleteEntranceHash() {
    val storage = localStorage.storage
    storage.remove(ENTRANCE_HASH_KEY)
    storage.remove(OLD_ENTRANCE_HASH_KEY)
  }

  val socialNetworkAssociations: String
    get() = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")

  fun setSocialNetworkId(uid: String, socialNetworkId: String) {
    val socialNetworkIds = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")
    if (socialNetworkIds.isEmpty()) {
      localStorage.storage.putString(
        SOCIAL_NETWORK_ID,
        serializeSocialNetworkAssociations(listOf(SocialNetworkPair(uid, socialNetworkId)))
      )
      return
    }
    val ids = deserializeSocialNetworkAssociations(socialNetworkIds)
    // Uid matching ignores case. An unknown uid is appended first, so the loop below always finds
    // a match. For example, "a=1,b=2" with ("B", "3") becomes "a=1,b=3" and keeps the stored
    // casing of the uid.
    if (ids.none { it.uid.equals(uid, true) }) ids.add(SocialNetworkPair(uid, socialNetworkId))
    for (i in ids.indices) {
      if (ids[i].uid.equals(uid, true)) {
        ids[i] = SocialNetworkPair(ids[i].uid, socialNetworkId)
        break
      }
    }
    localStorage.storage.putString(
      SOCIAL_NETWORK_ID,
      serializeSocialNetworkAssociations(ids)
    )
  }

  fun deleteSocialNetworkId(uid: String) {
    val socialNetworkIds = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")
    if (socialNetworkIds.isEmpty()) { return }
    val ids = deserializeSocialNetworkAssociations(socialNetworkIds)
    // Only the first case-insensitive match is removed, and storage is rewritten only when a match
    // was found.
    for (i in ids.indices) {
      if (ids[i].uid.equals(uid, true)) {
        ids.removeAt(i)
        localStorage.storage.putString(
          SOCIAL_NETWORK_ID,
          serializeSocialNetworkAssociations(ids)
        )
        break
      }
    }
  }

  fun updateSocialNetworkUid(previousUid: String, currentUid: String) {
    val socialNetworkIds = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")
    if (socialNetworkIds.isEmpty()) {
      return
    }
    val ids = deserializeSocialNetworkAssociations(socialNetworkIds)
    // These are the indices of the entry to rename and of an entry already holding currentUid, and
    // -1 means absent.
    var previousUidIndex = -1
    var currentUidIndex = -1
    for (i in ids.indices) {
      val uid = ids[i].uid
      // only an entry stored without a uid is taken as the previous one
      if (uid.isEmpty() && uid == previousUid) {
        previousUidIndex = i
      } else if (uid.equals(currentUid, true)) {
        currentUidIndex = i
      }
    }
    // If currentUid already has an entry, the stale one is dropped. Otherwise the stale entry is
    // renamed, so "=7" with currentUid "u1" becomes "u1=7". The list is written back even when
    // nothing changed.
    if (previousUidIndex != -1 && currentUidIndex != -1) {
      ids.removeAt(previousUidIndex)
    } else if (previousUidIndex != -1) {
      ids[previousUidIndex] = SocialNetworkPair(currentUid, ids[previousUidIndex].socialNetworkId)
    }

    localStorage.storage.putString(SOCIAL_NETWORK_ID, serializeSocialNetworkAssociations(ids))
  }

  var singleEntranceHash: String
    get() = localStorage.storage.getString(SINGLE_ENTRANCE_HASH_KEY, "")
    set(value) {
      localStorage.storage.putString(SINGLE_ENTRANCE_HASH_KEY, value)
    }

  fun hasSingleEntranceHash(): Boolean = localStorage.storage.contains(SINGLE_ENTRANCE_HASH_KEY)

  fun deleteSingleEntranceHash() {
    localStorage.storage.remove(SINGLE_ENTRANCE_HASH_KEY)
  }

  private fun getEntranceHashFromOldBrowserClient(): String = localStorage.storage.getString(
    OLD_ENTRANCE_HASH_KEY,
    ""
  )

  private data class SocialNetworkPair(
    val uid: String,
    val socialNetworkId: String
  )

  /**
   * Splits on ',' and then on '='. Each item is expected to hold a uid and an id, in the form
   * serializeSocialNetworkAssociations writes.
   */
  private fun deserializeSocialNetworkAssociations(source: String): MutableList<SocialNetworkPair> {
    return source.split(",").map {
      val pair = it.split("=")
      SocialNetworkPair(pair[0], pair[1])
    }.toMutableList()
  }

  private fun serializeSocialNetworkAssociations(source: List<SocialNetworkPair>): String {
    return source.joinToString(",") {
      "${it.uid}=${it.socialNetworkId}"
    }
  }
}
