/*
 * Holds the optional forced social network name that serves as this model's constructor data.
 */
package projects.tanks.multiplatform.entrance.model.entrance.partners

class CompositePartnerCC (var forceSocialNetwork:String?=null) {
override fun toString() =
"CompositePartnerCC [" +
"forceSocialNetwork = $forceSocialNetwork" +
" ]"
}
