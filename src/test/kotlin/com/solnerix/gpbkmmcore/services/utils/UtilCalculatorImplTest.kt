/*
 * Checks UtilCalculatorImpl.calcVolume for a bond. The fake storage service hands out a real
 * commission Storage under id 23005. The fake market stream answers 12.3 as accrued interest. One
 * test takes the stored answer's volume, and the other computes the volume from the bond's face
 * value and price.
 */
package com.solnerix.gpbkmmcore.services.utils

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.Storage
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.fake
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.MarketStreamService

class UtilCalculatorImplTest {

    /**
     * This id is the only one the fake getStorage answers with this storage.
     */
    private val commissions = Storage<CalcCommissionResult>(23005, Dispatchers.Default, fake(), true)

    /**
     * args[2] is read as the list of parameter names. Only a list containing "accruedint" gets
     * 12.3, and anything else gets null.
     */
    private val calculator = UtilCalculatorImpl(
        fake<IStorageService>("getStorage" to { args -> if (args[0] == 23005) commissions else null }),
        fake<MarketStreamService>("findParamDouble" to { args -> if ((args[2] as Array<*>).contains("accruedint")) 12.3 else null }),
        fake(),
        fake(),
    )

    /**
     * The bond has a face value of 1000 SUR, type 2 and scale 2. The price passed to calcVolume is
     * a percent of the face value.
     */
    private val bond = SecModel(
        ClassModel(TradeClass("TQCB")),
        Sec("BOND1", faceValue = 1000.0, faceUnit = "SUR", tradeCurrency = "SUR", type = 2, scale = 2)
    )

    @Test
    fun volumeFromStorageIsTheCommissionAnswersVolume() {
        commissions.addItem(CalcCommissionResult(commission = 1.5, volume = 1234.5))
        // With isFromStorage set, the stored answer's 1234.5 comes back unchanged, whatever the
        // price of 98.5 or the quantity of 2.
        assertEquals(1234.5, calculator.calcVolume(bond, 98.5, 2.0, isFromStorage = true), 1e-9)
    }

    /**
     * 1000 × 98.5 / 100 = 985. Adding 12.3 gives 997.3 per bond, and two bonds give 1994.6.
     */
    @Test
    fun bondVolumeIsNominalAtThePercentPricePlusAccruedInterest() {
        // (12.3 + 1000 * 98.5 / 100) * 2
        assertEquals(1994.6, calculator.calcVolume(bond, 98.5, 2.0), 1e-9)
    }
}
