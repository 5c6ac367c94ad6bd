/*
 * Reads the item name and description from the model's init parameters.
 */
package tanks.client.html5.lobby.models.garage.description

import platform.multiplatform.models.commons.description.DescriptionModelBase

class DescriptionModel : DescriptionModelBase(), IDescription {
    /**
     * Throws if the init parameters carry no name.
     */
    override val name: String
        get() { return initParam.name!! }
    /**
     * A missing description reads as an empty string.
     */
    override val description: String
        get() { return initParam.description ?: ""}
}
