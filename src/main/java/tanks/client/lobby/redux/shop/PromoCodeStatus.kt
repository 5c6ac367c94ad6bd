package tanks.client.lobby.redux.shop

/**
 * NONE is both the initial status and the status after a reset.
 */
enum class PromoCodeStatus {
    NONE,
    VALID,
    INVALID,
    WAIT,
    NOT_ACTIVATED,
    ACTIVATED
}
