/*
 * Lists the social network variants as plain enum constants.
 */
package projects.tanks.multiplatform.commons.socialnetwork

enum class SocialNetworkEnum {
	VKONTAKTE_INTERNAL,
	ODNOKLASSNIKI_INTERNAL,
	MAIN
}
