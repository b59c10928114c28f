/*
 * Exposes the schema and a factory as extensions on the GPBSpecDatabase class reference, so
 * callers get GPBSpecDatabaseImpl.Schema and construct the internal implementation without naming
 * it.
 */
@file:JvmName("GPBSpecDatabaseImplKt")

package com.solnerix.gpbkmmcore.GPBKMMCore

import com.solnerix.gpbkmmcore.GPBSpecDatabase
import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public val KClass<GPBSpecDatabase>.schema: SqlDriver.Schema
  get() = GPBSpecDatabaseImpl.Schema

public fun KClass<GPBSpecDatabase>.newInstance(
  driver: SqlDriver,
  INVEST_IDEA_ANSWERAdapter: INVEST_IDEA_ANSWER.Adapter,
): GPBSpecDatabase = GPBSpecDatabaseImpl(driver, INVEST_IDEA_ANSWERAdapter)
