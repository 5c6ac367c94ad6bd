/*
 * Lists fifteen constants named after URL parameters, with no values or behavior beyond the names
 * and their declaration order.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki

enum class OdnoklassnikiUrlParams {
    API_SERVER,
    APICONNECTION,
    APPLICATION_KEY,
    AUTH_SIG,
    AUTHORIZED,
    CONTAINER,
    CUSTOM_ARGS,
    FIRST_START,
    HEADER_WIDGET,
    LOGGED_USER_ID,
    REFERER,
    REFPLACE,
    SESSION_KEY,
    SESSION_SECRET_KEY,
    SIG;
}
