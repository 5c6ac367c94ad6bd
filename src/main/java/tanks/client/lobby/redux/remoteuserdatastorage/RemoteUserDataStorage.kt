package tanks.client.lobby.redux.remoteuserdatastorage

data class RemoteUserDataStorage(
    val userIdToData: Map<Long, RemoteUserData> = emptyMap()
) {
    companion object {
        fun isOnline(remoteUserData: RemoteUserData?): Boolean {
            return remoteUserData?.onlineStatus?.online == true
        }

        /**
         * A missing battle and a battleId of 0, which leaving a battle writes, both count as not
         * in battle.
         */
        fun isInBattle(remoteUserData: RemoteUserData?): Boolean {
            return remoteUserData?.battle?.battleData?.battleId?.let {
                it != 0L
            } == true
        }

        fun isInNotLocalGroup(remoteUserData: RemoteUserData?): Boolean {
            return remoteUserData?.battle?.battleData?.inGroup == true
        }
    }
}
