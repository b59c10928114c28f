@file:JvmName("GPBSpecDatabaseImplKt")

package com.solnerix.gpbkmmcore.GPBKMMCore

import com.solnerix.gpbkmmcore.GPBSpecDatabase
import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER
import unnamed.KClass
import unnamed.SqlDriver
import unnamed.SqlSchema

/**
 * Always returns the single Schema object, so callers can create or migrate without holding an
 * instance.
 */
public val KClass<GPBSpecDatabase>.schema: SqlSchema
  get() = GPBSpecDatabaseImpl.Schema

public fun KClass<GPBSpecDatabase>.newInstance(
  driver: SqlDriver,
  INVEST_IDEA_ANSWERAdapter: INVEST_IDEA_ANSWER.Adapter,
): GPBSpecDatabase = GPBSpecDatabaseImpl(driver, INVEST_IDEA_ANSWERAdapter)
