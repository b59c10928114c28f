package com.solnerix.gpbkmmcore

import com.solnerix.gpbkmmcore.GPBKMMCore.newInstance
import com.solnerix.gpbkmmcore.GPBKMMCore.schema
import unnamed.DatabaseDriver
import unnamed.DatabaseSchema
import unnamed.DatabaseTransacter
import unnamed.GPBSpecDatabaseQueries

interface GPBSpecDatabase : DatabaseTransacter {
    public companion object {
        public val Schema: DatabaseSchema
            public inline get() = GPBSpecDatabase::class.schema

        /**
         * Building is left to newInstance with the driver and the INVEST_IDEA_ANSWER adapter.
         */
        public operator fun invoke(driver: DatabaseDriver, INVEST_IDEA_ANSWERAdapter: INVEST_IDEA_ANSWER.Adapter): GPBSpecDatabase = GPBSpecDatabase::class.newInstance(driver, INVEST_IDEA_ANSWERAdapter)
    }

    public val gPBSpecDatabaseQueries: GPBSpecDatabaseQueries
}
