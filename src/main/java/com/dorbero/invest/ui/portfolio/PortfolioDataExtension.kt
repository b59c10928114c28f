package com.dorbero.invest.ui.portfolio

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import unnamed.AndroidUtils
import unnamed.toDoubleValue

/**
 * Percent of the cost basis (price minus profit): price 110, profit 10 gives 1000 / 100 = 10.0.
 * Returns 0.0 instead of Infinity or NaN on a zero divisor.
 */
fun profitPercent(price: Double, profit: Double): Double {
    val resultMultiply = profit * 100
    val denominator = price - profit
    return if (resultMultiply == 0.0 || denominator == 0.0) 0.0
    else (resultMultiply / denominator)
}

fun List<PortfolioPosition>.buildHeaderItem(
    investAppInfoService: InvestAppSettings,
    currencyStringGetter: CurrencyStringGetter,
    clientCode: ClientCode,
    depoPositions: List<DepoPosition>
): HeaderItem? {
    val tokenKind = investAppInfoService.limitKind
    val spbKind = investAppInfoService.limitKindSpb
    val omsKind = investAppInfoService.limitKindOMS
    val firmValut = investAppInfoService.firmValut
    val firmFond = investAppInfoService.firmFond
    val firmSpb = investAppInfoService.firmSpb

    // An empty kind string fails the match before `toInt()` runs, so it never parses "".
    val pos1 = firstOrNull { portPos ->
        portPos.firmid.isNotEmpty() && portPos.firmid == firmFond &&
            tokenKind.isNotEmpty() && portPos.limitKind == tokenKind.toInt()
    }
    val pos1Sum = pos1?.value?.toDoubleValue() ?: 0.0

    val pos2 = firstOrNull { portPos ->
        portPos.firmid.isNotEmpty() && portPos.firmid == firmSpb &&
            spbKind.isNotEmpty() && portPos.limitKind == spbKind.toInt()
    }
    // For IIS clients only the fond limit adds to the total. The other positions can still supply
    // the header fields.
    val pos2Sum = if (clientCode.type != ClientCode.Type.IIS) pos2?.value?.toDoubleValue() ?: 0.0 else 0.0

    val pos3 = firstOrNull { portPos ->
        portPos.firmid.isNotEmpty() && portPos.firmid == firmValut &&
            omsKind.isNotEmpty() && portPos.limitKind == omsKind.toInt()
    }
    val pos3Sum = if (clientCode.type != ClientCode.Type.IIS) pos3?.value?.toDoubleValue() ?: 0.0 else 0.0

    var position: PortfolioPosition? = null
    // Priority fond, then spb, then valut decides where currency, marginal status and ucode come
    // from.
    if (pos1 != null) position = pos1
    else if (pos2 != null) position = pos2
    else if (pos3 != null) position = pos3

    var headerItem = if (position != null) {
        HeaderItem(
            stringGetter = currencyStringGetter,
            sum = position.value,
            symbol = position.currencyType.symbol,
            currency = position.currencyType.name.toCurrency(currencyStringGetter)!!,
            marginalStatus = position.marginalStatus,
            profitLoss = position.profitLoss,
            profitLossPercent = position.profitLossPercent,
            ucode = position.ucode
        )
    } else null

    // The shown sum becomes the total of the three limits. Profit/loss is summed from depo
    // positions and the percent is recomputed from both.
    if (headerItem != null && headerItem.sum.isNotEmpty()) {
        val totalSum = pos1Sum + pos2Sum + pos3Sum
        headerItem.sum = AndroidUtils.formatNumber(totalSum, 2, false)
        // Positions with zero balance (`cbal`) are left out of profit/loss.
        val filterDepoByUcode = depoPositions.filter { it.ucode == clientCode.ucode && it.cbal != 0.0 }
        var totalProfLossValue = 0.0
        for (depoPos in filterDepoByUcode) {
            totalProfLossValue += depoPos.profitLossValue
        }
        headerItem.profitLoss = AndroidUtils.formatNumber(totalProfLossValue, 2, false)
        // Uses the rounded two-decimal strings: sum "1100.00", loss "100.00" gives 10.00.
        val totalProfLossPercent = profitPercent(
            headerItem.sum.toDoubleValue(),
            headerItem.profitLoss.toDoubleValue()
        )
        headerItem.profitLossPercent = AndroidUtils.formatNumber(totalProfLossPercent, 2, false)
    }

    return headerItem
}

fun DepoPosition.formatDepoPosition(): DepoPosition {
    var currentItem = copy()
    // With no average price the value is cleared and the count shown as whole pieces, e.g. cbal
    // 5.0 gives "5 шт.".
    if (currentItem.avg == 0.0) {
        currentItem = currentItem.copy(
            balanceText = "",
            balance = 0.0,
            avgByPrice = AndroidUtils.formatNumber(currentItem.cbal, 0, false) + " шт."
        )
    }
    if (currentItem.balance == 0.0) {
        currentItem = currentItem.copy(
            balanceText = "",
            balance = 0.0,
            profitLoss = ""
        )
    }
    return currentItem
}
