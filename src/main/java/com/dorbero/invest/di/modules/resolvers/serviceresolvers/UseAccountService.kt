package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.account.AccountService
import com.solnerix.gpbkmmcore.services.account.AccountServiceStringGetter
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.IAccountServiceNotifier
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItemStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.processors.AccountServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import unnamed.a82
import unnamed.bg
import unnamed.bp0
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72
import unnamed.yo0

fun sg1.useAccountService() {
    // MainStringGetter is requested four times and cast to four getter interfaces, and
    // MainNotifier to IAccountServiceNotifier; each cast throws ClassCastException when the
    // service is created if the type stops implementing that interface.
    val create: y72.(lr1) -> IAccountService = {
        AccountService(
            a(null, ICoroutineContextService::class, null),
            a(null, IStorageService::class, null),
            a(null, IInvestAppInfoService::class, null),
            a(null, bp0::class, null),
            a(null, IMarketInstrumentService::class, null),
            a(null, yo0::class, null),
            a(null, IServerTimeService::class, null),
            a(null, UtilCalculator::class, null),
            a(null, IStringUtils::class, null),
            a<MainStringGetter>(null, MainStringGetter::class, null) as AccountServiceStringGetter,
            a(null, IDateUtils::class, null),
            a<MainStringGetter>(null, MainStringGetter::class, null) as PositionInfoItemStringGetter,
            a<MainStringGetter>(null, MainStringGetter::class, null) as MarginalPositionItemStringGetter,
            a<MainStringGetter>(null, MainStringGetter::class, null) as CurrencyStringGetter,
            a<MainNotifier>(null, MainNotifier::class, null) as IAccountServiceNotifier
        ).also {
            // The processor needs the service's own subscriber and scope, so it can only be built
            // after the constructor returns, inside also.
            it.processor = AccountServiceProcessor(
                it.subscriber,
                a(null, IBaseTransport::class, null),
                it.scope,
                a(null, ServiceFlow::class, null),
                a(null, ServerFlow::class, null),
                a(null, AppEventFlow::class, null)
            )
            // start() comes last, after processor is assigned, so the service here is never
            // started without its processor.
            it.start()
        }
    }
    val rootScope = a82.e
    // The type key IAccountService must match the return type of create above.
    val definition = re(rootScope, IAccountService::class, create, 1)
    // Index the definition by its type and add the resulting factory to the module
    val factory = pu0.l(definition, this, bg.L(definition.b, null, rootScope), false)
    this.b.add(factory)
}
