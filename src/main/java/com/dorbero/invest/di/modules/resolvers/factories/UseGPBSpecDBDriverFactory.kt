/*
 * Registers a Koin factory under the GPB_SPEC qualifier that builds a GPBSpecDBDriverFactory from
 * the Android Context and a caller-supplied guid.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import android.content.Context
import org.koin.core.module.Module
import unnamed.DatabaseQualifier
import unnamed.GPBSpecDBDriverFactory

fun Module.useGPBSpecDBDriverFactory() {
    factory<GPBSpecDBDriverFactory>(DatabaseQualifier.GPB_SPEC) { (guid: String) ->
        GPBSpecDBDriverFactory(
            get<Context>(),
            guid
        )
    }
}
