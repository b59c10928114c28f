/*
 * Contract for the invest app's info service. It combines mutable session state (login, main
 * server, SSL error) with read-only links, texts and settings containers. It also supplies
 * classesSbp for ClassesSbpProvider. Callers use it to check Touch ID, build refill links and
 * classify accounts with isKnur and isIIS.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.utils.market.SecModel
import kotlinx.coroutines.flow.Flow
import unnamed.ClassesSbpProvider

interface IInvestAppInfoService : IService, ClassesSbpProvider {
    /**
     * Each emitted pair holds a Boolean together with an Exception, which may be null.
     */
    fun requestSslPinning(): Flow<Pair<Boolean, Exception?>>
    fun saveLoginAndPassword(login: String, password: String)
    val uid: Long
    var login: String
    var isSSLWrong: Throwable?
    val successLogin: Boolean
    var mainServer: String

    override val classesSbp: Set<String>

    fun isTouchIdEnabled(login: String?): Boolean
    val loginAndPassword: Pair<String?, String?>
    fun touchIdAvailable(): Boolean
    val moneyInBrokerageInfo: String
    val moneyInIisInfo: String
    val moneyInAllInfo: String
    val moneyOutInfo: String
    val placementNotFound: String
    val agreementLink: String
    val transferLink: String
    val contactLink: String
    val leverages: List<String>
    val appType: String
    val openAccountLink: String
    val openSpbAccountLink: String
    val openIisAccountLink: String
    val openIisOmsAccountLink: String
    val openOmsAccountLink: String
    val agent: String?
    val marginalLink: String
    val additionalSettings: AdditionalSettings
    val settings: InvestAppSettings
    val settingsXML: SettingsXMLContainer

    /**
     * The result depends on two flags, so implementations must handle four input combinations.
     */
    fun getRefillAccountLink(hasBrokerageCode: Boolean, hasIisCode: Boolean): String

    /**
     * secModel may be null, so implementations must handle a missing security model.
     */
    fun isKnur(secModel: SecModel?, clientCode: String): Boolean

    fun isIIS(templ: String, firmId: String, ucode: String): Boolean
}
