/*
 * The outcome of a shown ad, kept apart from the SDK's own type.
 */
package tanks.client.advertisement

enum class FinishState {
  ERROR, SKIPPED, COMPLETED
}
