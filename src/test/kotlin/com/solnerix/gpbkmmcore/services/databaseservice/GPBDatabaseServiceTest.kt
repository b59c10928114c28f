/*
 * Writes records through GPBDatabaseService's databases and reads them back under Robolectric. The
 * config swaps in a plain Application, so the app's own startup does not run. Each test first
 * opens its own named database file through a driver factory and only then touches the storage.
 */
package com.solnerix.gpbkmmcore.services.databaseservice

import android.app.Application
import com.solnerix.basekmmcore.coroutinecontextservice.CCS
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.gpbkmmcore.fake
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.DatabaseService
import unnamed.GPBSpecDBDriverFactory
import unnamed.GeneralDBDriverFactory
import unnamed.TradeClassStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GPBDatabaseServiceTest {

    /**
     * Shared by the service and the second test: after initGeneralDatabase, the test reaches
     * TradeClassStorage through this object.
     */
    private val marketDatabase = DatabaseService(CCS(), fake())
    private val service = GPBDatabaseService(marketDatabase, fake(), CCS())

    @Test
    fun anIdeaWrittenToTheSpecDatabaseReadsBack() {
        // ideasStorage is used with !!, so this init must come first.
        service.initGPBSpecDatabase(GPBSpecDBDriverFactory(RuntimeEnvironment.getApplication(), "spec-test.db"))
        val idea = InvestIdeasAnswer("42").apply {
            title = "Idea"
            // The largest ULong (2^64 − 1) checks that the full unsigned range survives storage.
            ideaHASH = 18446744073709551615UL
            overviewSecCodeList = listOf("SBER", "GAZP")
        }
        // Unconfined starts the write at once in the calling thread, and the read on the next line
        // relies on that.
        service.ideasStorage!!.create(idea, Dispatchers.Unconfined)

        val read = service.ideasStorage!!.read("42")!!
        assertEquals("Idea", read.title)
        assertEquals(18446744073709551615UL, read.ideaHASH)
        assertEquals(listOf("SBER", "GAZP"), read.overviewSecCodeList)
    }

    @Test
    fun aClassKeptInTheGeneralDatabaseReadsBackByItsCode() {
        service.initGeneralDatabase(GeneralDBDriverFactory(RuntimeEnvironment.getApplication(), "general-test.db"))
        // One class with one security of lot 10, so both the class's fields and its nested list
        // are checked.
        val tradeClass = TradeClass("TQBR", firmID = "MC1", secsHash = 11, parsHash = 22, secList = arrayListOf(Sec("SBER", lot = 10)))
        val storage = marketDatabase.getDatabase(TradeClassStorage)!!
        storage.persistClasses(AddClasses(classList = listOf(tradeClass)))

        val read = storage.read("TQBR").classList.single()
        assertEquals("MC1", read.firmID)
        assertEquals(10, read.secList.single().lot)
        // An unknown class code reads back as an empty class list, not null.
        assertEquals(0, storage.read("TQCB").classList.size)
    }
}
