/*
 * Indexes instructions by their number next to the base Storage. addItem writes each instruction
 * into the map and then passes it to the base class, and clearStorage empties both. shouldSave
 * accepts only status values 0 to 4. getInstructionByNumberFlow reads the map on serviceThread and
 * emits one value, or null when nothing matches.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class InstructionStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : Storage<Instruction>(
    21091,
    serviceThread,
    notifier,
    true
) {
    private val _instructionByNumber = mutableMapOf<Double, Instruction>()
    private val validStatuses = setOf(0L, 1L, 2L, 3L, 4L)

    val instructionByNumber: MutableMap<Double, Instruction> = _instructionByNumber

    override fun addItem(obj: Instruction, moment: String?) {
        // Every added instruction goes into the map whatever its status, because shouldSave is not
        // checked here.
        _instructionByNumber[obj.number] = obj
        super.addItem(obj, moment)
    }

    fun getInstructionByNumberFlow(number: Double): Flow<Instruction?> = flow {
        val instruction = withContext(serviceThread) {
            // Double keys match by exact value, so 7.0 finds an instruction numbered 7.0.
            instructionByNumber[number]
        }
        emit(instruction)
    }

    /**
     * For example, status 2 returns true and status 5 returns false.
     */
    override fun shouldSave(item :Instruction) : Boolean = validStatuses.contains(item.status)

    override fun clearStorage() {
        super.clearStorage()
        _instructionByNumber.clear()
    }

    /**
     * Blocks the caller until serviceThread runs the block, then returns the same map object.
     */
    fun getInstructionByNumberSafety(): MutableMap<Double, Instruction> = runBlocking(serviceThread) { _instructionByNumber }
}
