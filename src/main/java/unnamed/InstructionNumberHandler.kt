package unnamed

import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.NewInstruction

/**
 * Steps R8 merged into one class keyed by id (what follows an instruction's number); none of their
 * bodies is left in the tree, so the call does nothing.
 */
class InstructionNumberHandler(private val id: Int) {
    fun onNumberAssigned(instruction: NewInstruction, number: String) = Unit
}
