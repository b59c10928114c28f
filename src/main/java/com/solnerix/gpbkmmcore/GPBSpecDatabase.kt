/*
 * Declares a SQLDelight database whose companion exposes the schema and a factory, both delegating
 * to GPBKMMCore extensions on this interface's class.
 */
package com.solnerix.gpbkmmcore

import com.solnerix.gpbkmmcore.GPBKMMCore.newInstance
import com.solnerix.gpbkmmcore.GPBKMMCore.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import unnamed.GPBSpecDatabaseQueries

interface GPBSpecDatabase : Transacter {
    public companion object {
        public val Schema: SqlDriver.Schema
            public inline get() = GPBSpecDatabase::class.schema

        /**
         * The INVEST_IDEA_ANSWER adapter must be supplied here to map that table's custom column
         * types.
         */
        public operator fun invoke(driver: SqlDriver, INVEST_IDEA_ANSWERAdapter: INVEST_IDEA_ANSWER.Adapter): GPBSpecDatabase = GPBSpecDatabase::class.newInstance(driver, INVEST_IDEA_ANSWERAdapter)
    }

    /**
     * Entry point for all generated queries.
     */
    public val gPBSpecDatabaseQueries: GPBSpecDatabaseQueries
}
