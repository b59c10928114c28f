/*
 * Looks up objects in Koin: service lookups go through the global application via resolveKoin,
 * while the scope helpers always fetch one concrete class and cast it to the caller's requested
 * type.
 */
package com.dorbero.invest.di.modules

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.IService
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

inline fun <reified T : IService> resolveService(): T {
    return resolveKoin().koin.get<T>()
}

inline fun <reified T : INotifier> Scope.injectNotifier(): T {
    // Because T is reified the cast is checked, so a T that MainNotifier does not implement throws
    // ClassCastException here.
    return get<MainNotifier>() as T
}

inline fun <reified T> Scope.injectStringGetter(): T {
    return get<MainStringGetter>() as T
}

fun resolveKoin(): KoinApplication {
    // Throws IllegalStateException with this message when no Koin application was started.
    return checkNotNull(GlobalContext.getKoinApplicationOrNull()) {
        "KoinApplication has not been started"
    }
}
