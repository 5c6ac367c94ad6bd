/*
 * Three suspicion levels for a battle, ordered NONE, LOW, HIGH.
 */
package projects.tanks.multiplatform.battleservice.model.types

enum class BattleSuspicionLevel {

	NONE,

	LOW,

	HIGH
}
