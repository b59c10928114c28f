/*
 * Returns the money balance for a security's trade currency and firm, looked up by the given
 * client code or the one passed at construction. Non-bond instruments use the plain money limit.
 * Bonds in negotiated-deal classes get zero, and other bonds combine the balances of limit kinds 1
 * and 2.
 */
package com.solnerix.gpbkmmcore.services.utils.accountbalancecalculator

import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import unnamed.BondType
import unnamed.instrumentType

class AccountBalanceCalculator(
    private val initialUCode: String,
    private val accountService: IAccountService,
    private val investAppInfoService: IInvestAppInfoService
) {

    suspend fun getPortfolioTotalMoneyBal(secModel: SecModel?, uCode: String? = null): Double {
        if (secModel == null) return 0.0
        val portfolioTotalMoney = 0.0
        // A missing limit or balance here gives 0.0.
        if(secModel.instrumentType() != BondType){
            return accountService.getMoneyLimit(
                uCode ?: initialUCode,
                secModel.sec.tradeCurrency,
                secModel.classModel.tradeClass.firmID
            )?.balanceValue ?: portfolioTotalMoney
        }
        val classCode = secModel.classCode
        val settings = investAppInfoService.settings
        // Bonds in a negotiated-deal class skip both limit lookups.
        if(settings.classNegDealList.contains(classCode)){
            return  portfolioTotalMoney
        }
        val dsLimType = accountService.getMoneyLimitWithLimitKind(
            ucode = uCode ?: initialUCode,
            valut = secModel.sec.tradeCurrency,
            firmid = secModel.classModel.tradeClass.firmID,
            limitKind = 1
        )?.balanceValue ?: portfolioTotalMoney

        val tSLimType = accountService.getMoneyLimitWithLimitKind(
            ucode = uCode ?: initialUCode,
            valut = secModel.sec.tradeCurrency,
            firmid = secModel.classModel.tradeClass.firmID,
            limitKind = 2
        )?.balanceValue ?: portfolioTotalMoney

        // When both balances are non-zero, the smaller one wins; otherwise the non-zero one is
        // used. For example, 500 and 300 give 300, 0 and 300 give 300, and two zeros give 0.0.
        val min: Double = if (dsLimType != 0.0 && tSLimType != 0.0) {
            minOf(dsLimType, tSLimType)
        } else {
            if (dsLimType == 0.0) {
                tSLimType
            } else {
                if (tSLimType == 0.0) {
                    dsLimType
                } else {
                    portfolioTotalMoney
                }
            }
        }
        return min
        }
}
