/*
 * Starts the application process in a fixed order: Koin dependency injection first, then
 * AppMetrica analytics, then the general and the GPB-specific databases, then four synthetic
 * market parameters. The four parameter objects are built once and handed to both the stream
 * service and the market service, so both hold the same instances. Each registration clears its
 * collections before filling them, so a second run of onCreate replaces the earlier entries rather
 * than adding to them.
 */
package com.dorbero.invest

import android.app.Application
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.AuctionTypeParam
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStateParam
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.RateOrPriceRangeParam
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.SettlementPeriod
import com.solnerix.gpbkmmcore.services.marketservice.UniqueParamModel
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.dorbero.invest.di.modules.initKoin
import com.dorbero.invest.di.modules.resolveKoin
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf
import unnamed.DatabaseQualifier
import unnamed.ExtendedMarketService
import unnamed.GPBSpecDBDriverFactory
import unnamed.GeneralDBDriverFactory
import unnamed.MarketParamStore
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.ParamSource

@Suppress("unused")
open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // This must come first, because every GlobalContext.get() lookup below resolves from the
        // container that startKoin creates.
        startKoin {
            initKoin(this@App)
        }

        // The analytics key is read from a string resource, so the builder gets it before
        // activation.
        val config = AppMetricaConfig.newConfigBuilder(getString(R.string.metrica_token)).build()
        // Инициализация AppMetrica SDK.
        AppMetrica.activate(applicationContext, config)
        // Включение отслеживания активности пользователей.
        AppMetrica.enableActivityAutoTracking(this)

        // The database service comes from Koin, and apply runs both init calls on that single
        // instance.
        GlobalContext.get().get<IGPBDatabaseService>().apply {
            // The qualifier picks which driver factory binding is used, and the file name is
            // passed in as an injection parameter, so the two databases live in separate files.
            val generalDatabaseDriver = resolveKoin().koin.get<GeneralDBDriverFactory>(DatabaseQualifier.GENERAL) {
                parametersOf("GeneralDatabase.db")
            }
            val gpbSpecDatabaseDriver = resolveKoin().koin.get<GPBSpecDBDriverFactory>(DatabaseQualifier.GPB_SPEC) {
                parametersOf("GPBSpecDatabase.db")
            }
            initGeneralDatabase(generalDatabaseDriver)
            initGPBSpecDatabase(gpbSpecDatabaseDriver)
        }

        val dateUtils = GlobalContext.get().get<IDateUtils>()
        val stringUtils = GlobalContext.get().get<IStringUtils>()
        val tradeSettingsService = GlobalContext.get().get<ITradeSettingsService>()
        val marketService = GlobalContext.get().get<MarketService>()
        val marketStreamService = GlobalContext.get().get<MarketStreamService>()
        // MainStringGetter is typed as PosPhaseStringGetter here, and all four parameters below
        // share this one string source.
        val posPhaseStringGetter: PosPhaseStringGetter = GlobalContext.get().get<MainStringGetter>()

        // These parameters take settings, stream data, date and string helpers, and the string
        // getter from the services resolved above.
        val paramSources = arrayOf<ParamSource>(
            PosPhaseStateParam(
                tradeSettingsService = tradeSettingsService,
                marketStreamService = marketStreamService,
                dateUtils = dateUtils,
                phaseStringGetter = posPhaseStringGetter
            ),
            AuctionTypeParam(
                tradeSettingsService = tradeSettingsService,
                phaseStringGetter = posPhaseStringGetter
            ),
            RateOrPriceRangeParam(
                tradeSettingsService = tradeSettingsService,
                phaseStringGetter = posPhaseStringGetter,
                stringUtils = stringUtils
            ),
            SettlementPeriod(
                tradeSettingsService = tradeSettingsService,
                stringUtils = stringUtils,
                stringGetter = posPhaseStringGetter
            )
        )

        // Регистрация фейковых параметров в потоковом сервисе по их QUIK-имени.
        (marketStreamService as MarketParamStore).paramsByQuikName.apply {
            // Clearing first drops entries from any earlier registration; put then overwrites on a
            // repeated quikName, so the last parameter with that name wins in this map.
            clear()
            for (param in paramSources) {
                put(param.quikName, param)
            }
        }

        // Регистрация фейковых параметров в сервисе рынка и построение уникальных моделей параметров.
        (marketService as ExtendedMarketService).apply {
            // All three collections are emptied so that fakeParams and the unique models are
            // rebuilt together from paramSources alone.
            fakeParams.clear()
            uniqueParamsByQuikName.clear()
            uniqueParams.clear()
            fakeParams.addAll(paramSources.toList())
            for (param in fakeParams) {
                val quikName = param.quikName
                // Only the first parameter with a given quikName gets a model. For example, two
                // parameters sharing one quikName yield a single model carrying the first one's
                // caption, whereas the stream map above keeps the second.
                if (uniqueParamsByQuikName[quikName] == null) {
                    val model = UniqueParamModel(param.quikName)
                    // Both the short and the long name take the caption, since no separate long
                    // text is used.
                    model.name = param.caption
                    model.longName = param.caption
                    uniqueParams.add(model)
                    uniqueParamsByQuikName[quikName] = model
                }
            }
        }
    }
}
