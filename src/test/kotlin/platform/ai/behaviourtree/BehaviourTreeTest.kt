/*
 * Steps a sequence and a selector through small trees of action, condition and inverter nodes by
 * calling update on the root several times. Each test then reads back the returned statuses and
 * which children ran.
 */
package platform.ai.behaviourtree

import org.junit.Assert.assertEquals
import org.junit.Test

class BehaviourTreeTest {

    @Test
    fun sequenceResumesAtTheRunningChildAndRestartsAfterFailure() {
        val calls = mutableListOf<String>()
        var secondStatus = NodeStatus.RUNNING
        val sequence = SequenceNode(listOf(
            ActionNode { calls += "first" },
            object : TreeNode {
                override fun update(): NodeStatus { calls += "second"; return secondStatus }
            }
        ))

        assertEquals(NodeStatus.RUNNING, sequence.update())
        // The second update resumes at the running child, so "first" does not run again and the
        // calls read first, second, second.
        assertEquals(NodeStatus.RUNNING, sequence.update())
        assertEquals(listOf("first", "second", "second"), calls)

        secondStatus = NodeStatus.FAILURE
        assertEquals(NodeStatus.FAILURE, sequence.update())
        calls.clear()
        secondStatus = NodeStatus.SUCCESS
        // After the failure the sequence starts over from its first child, so both children run
        // once more.
        assertEquals(NodeStatus.SUCCESS, sequence.update())
        assertEquals(listOf("first", "second"), calls)
    }

    @Test
    fun selectorTakesTheFirstChildThatDoesNotFail() {
        var ran = false
        val selector = SelectorNode(listOf(
            ConditionNode { false },
            InverterNode(ConditionNode { false }),
            ActionNode { ran = true }
        ))
        // The inverted false condition succeeds, so the selector stops there and the action never
        // runs.
        assertEquals(NodeStatus.SUCCESS, selector.update())
        assertEquals(false, ran)
        // A selector with no children fails.
        assertEquals(NodeStatus.FAILURE, SelectorNode(emptyList()).update())
    }
}
