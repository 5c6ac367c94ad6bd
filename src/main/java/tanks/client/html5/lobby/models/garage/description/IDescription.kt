/*
 * Read-only access to an item's display text: its name and its description.
 */
package tanks.client.html5.lobby.models.garage.description

interface IDescription {

    val description: String
    val name: String

}
