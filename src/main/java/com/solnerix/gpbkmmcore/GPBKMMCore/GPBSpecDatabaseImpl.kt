/*
 * Wraps a SQLDelight driver as the GPBSpecDatabase. The implementation hands the driver to
 * TransacterImpl for transaction handling and builds one GPBSpecDatabaseQueriesImpl from itself
 * and the same driver at construction. The nested Schema reports version 2 and creates three
 * tables on a fresh database. On an upgrade from version 1 or lower it reruns the same CREATE
 * TABLE IF NOT EXISTS statements, so tables already present are left alone and only missing ones
 * are added.
 */
package com.solnerix.gpbkmmcore.GPBKMMCore

import com.solnerix.gpbkmmcore.GPBSpecDatabase
import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Takes the driver and the INVEST_IDEA_ANSWER column adapter. The adapter is kept as an internal
 * field, while the driver is only passed on to the superclass and the queries object.
 */
internal class GPBSpecDatabaseImpl(
  driver: SqlDriver,
  internal val iNVEST_IDEA_ANSWERAdapter: INVEST_IDEA_ANSWER.Adapter,
) : TransacterImpl(driver), GPBSpecDatabase {
  /**
   * Built once per database instance and given this object together with the driver, so queries
   * and transactions go through the same driver.
   */
  override val gPBSpecDatabaseQueries: GPBSpecDatabaseQueriesImpl =
      GPBSpecDatabaseQueriesImpl(this, driver)

  object Schema : SqlDriver.Schema {
    // The migrate step below tests newVersion > 1, so this value of 2 is what makes an upgrade
    // from a version 1 database run it.
    override val version: Int
      get() = 2

    // Runs three statements in a fixed order, each with a null identifier and zero bind
    // parameters. Because of IF NOT EXISTS, a table that already exists is skipped without error.
    override fun create(driver: SqlDriver) {
      // Rows are keyed by ideaID, so a second row with the same id conflicts. Nearly every column
      // is NOT NULL with a default, so inserts may omit it; only volume, ucodeForExit and
      // overviewSecCodeList accept SQL NULL. realYieldNullable defaults to the text null rather
      // than SQL NULL, and ideaHASH defaults to the text 0.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS INVEST_IDEA_ANSWER(
          |    ideaID TEXT NOT NULL PRIMARY KEY,
          |    title TEXT NOT NULL DEFAULT "",
          |    operation TEXT NOT NULL DEFAULT "",
          |    yieldValue TEXT NOT NULL DEFAULT "",
          |    yieldPeriod TEXT NOT NULL DEFAULT "",
          |    yieldPeriodUnit TEXT NOT NULL DEFAULT "",
          |    image TEXT NOT NULL DEFAULT "",
          |    date TEXT NOT NULL DEFAULT "",
          |    percent TEXT NOT NULL DEFAULT "",
          |    execType INTEGER NOT NULL DEFAULT 0,
          |    hyperlink TEXT NOT NULL DEFAULT "",
          |    priority INTEGER NOT NULL DEFAULT 0,
          |    entryPrice TEXT NOT NULL DEFAULT "",
          |    exitPrice TEXT NOT NULL DEFAULT "",
          |    exitDate INTEGER NOT NULL DEFAULT 0,
          |    ideaClosePrice TEXT NOT NULL DEFAULT "",
          |    ideaCloseDate INTEGER NOT NULL DEFAULT 0,
          |    reviewsCount INTEGER NOT NULL DEFAULT 0,
          |    stopLoss TEXT NOT NULL DEFAULT "",
          |    secType INTEGER NOT NULL DEFAULT 0,
          |    status INTEGER NOT NULL DEFAULT 0,
          |    ideaReference INTEGER NOT NULL DEFAULT 0,
          |    ideaPublishPrice TEXT NOT NULL DEFAULT "",
          |    realYieldNullable TEXT NOT NULL DEFAULT "null",
          |    volume TEXT DEFAULT NULL,
          |    ucodeForExit TEXT DEFAULT NULL,
          |    slidesCount INTEGER NOT NULL DEFAULT 0,
          |    ideaHASH TEXT NOT NULL DEFAULT "0",
          |    investClassCode TEXT NOT NULL DEFAULT "",
          |    classCode TEXT NOT NULL DEFAULT "",
          |    secCode TEXT NOT NULL DEFAULT "",
          |    shortDesc TEXT NOT NULL DEFAULT "",
          |    fullDesc TEXT NOT NULL DEFAULT "",
          |    fullDescHTML TEXT NOT NULL DEFAULT "",
          |    riskprofile INTEGER NOT NULL DEFAULT 0,
          |    severityIndicator INTEGER NOT NULL DEFAULT 0,
          |    offeringPrice TEXT NOT NULL DEFAULT "",
          |    settleCode TEXT NOT NULL DEFAULT "",
          |    underwriterCode TEXT NOT NULL DEFAULT "",
          |    overviewSecCodeList TEXT,
          |    overviewCompanyName TEXT NOT NULL DEFAULT "",
          |    marketType INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      // Keyed by csCode. Unlike the idea table, priority is nullable with no default, and hash is
      // NOT NULL with no default, so every insert must supply hash. color is -1 when omitted.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS INVEST_INSTRUMENT(
          |    csCode TEXT NOT NULL PRIMARY KEY,
          |    num INTEGER NOT NULL DEFAULT 0,
          |    color INTEGER NOT NULL DEFAULT -1,
          |    analitika INTEGER NOT NULL DEFAULT 0,
          |    priority INTEGER ,
          |    classCode TEXT NOT NULL DEFAULT "",
          |    secCode TEXT NOT NULL DEFAULT "",
          |    extDesc TEXT NOT NULL DEFAULT "",
          |    fullDesc TEXT NOT NULL DEFAULT "",
          |    fullDescHTML TEXT NOT NULL DEFAULT "",
          |    hash TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Also keyed by csCode, with all four columns required and no defaults, so an insert missing
      // any of them fails.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS INVEST_INSTRUMENT_IMAGE(
          |    csCode TEXT NOT NULL PRIMARY KEY,
          |    ccode TEXT NOT NULL,
          |    scode TEXT NOT NULL,
          |    image TEXT NOT NULL
          |)
          """.trimMargin(), 0)
    }

    // Has a single step. With oldVersion 1 and newVersion 2 both tests pass and the tables are
    // created. With 2 to 2 the first test fails and nothing runs. With 0 to 2 the step also runs.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
      if (oldVersion <= 1 && newVersion > 1) {
        // Matches the create statement exactly. It only creates missing tables and no ALTER TABLE
        // runs, so a table that already exists keeps whatever columns it had.
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS INVEST_IDEA_ANSWER(
            |    ideaID TEXT NOT NULL PRIMARY KEY,
            |    title TEXT NOT NULL DEFAULT "",
            |    operation TEXT NOT NULL DEFAULT "",
            |    yieldValue TEXT NOT NULL DEFAULT "",
            |    yieldPeriod TEXT NOT NULL DEFAULT "",
            |    yieldPeriodUnit TEXT NOT NULL DEFAULT "",
            |    image TEXT NOT NULL DEFAULT "",
            |    date TEXT NOT NULL DEFAULT "",
            |    percent TEXT NOT NULL DEFAULT "",
            |    execType INTEGER NOT NULL DEFAULT 0,
            |    hyperlink TEXT NOT NULL DEFAULT "",
            |    priority INTEGER NOT NULL DEFAULT 0,
            |    entryPrice TEXT NOT NULL DEFAULT "",
            |    exitPrice TEXT NOT NULL DEFAULT "",
            |    exitDate INTEGER NOT NULL DEFAULT 0,
            |    ideaClosePrice TEXT NOT NULL DEFAULT "",
            |    ideaCloseDate INTEGER NOT NULL DEFAULT 0,
            |    reviewsCount INTEGER NOT NULL DEFAULT 0,
            |    stopLoss TEXT NOT NULL DEFAULT "",
            |    secType INTEGER NOT NULL DEFAULT 0,
            |    status INTEGER NOT NULL DEFAULT 0,
            |    ideaReference INTEGER NOT NULL DEFAULT 0,
            |    ideaPublishPrice TEXT NOT NULL DEFAULT "",
            |    realYieldNullable TEXT NOT NULL DEFAULT "null",
            |    volume TEXT DEFAULT NULL,
            |    ucodeForExit TEXT DEFAULT NULL,
            |    slidesCount INTEGER NOT NULL DEFAULT 0,
            |    ideaHASH TEXT NOT NULL DEFAULT "0",
            |    investClassCode TEXT NOT NULL DEFAULT "",
            |    classCode TEXT NOT NULL DEFAULT "",
            |    secCode TEXT NOT NULL DEFAULT "",
            |    shortDesc TEXT NOT NULL DEFAULT "",
            |    fullDesc TEXT NOT NULL DEFAULT "",
            |    fullDescHTML TEXT NOT NULL DEFAULT "",
            |    riskprofile INTEGER NOT NULL DEFAULT 0,
            |    severityIndicator INTEGER NOT NULL DEFAULT 0,
            |    offeringPrice TEXT NOT NULL DEFAULT "",
            |    settleCode TEXT NOT NULL DEFAULT "",
            |    underwriterCode TEXT NOT NULL DEFAULT "",
            |    overviewSecCodeList TEXT,
            |    overviewCompanyName TEXT NOT NULL DEFAULT "",
            |    marketType INTEGER NOT NULL DEFAULT 0
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS INVEST_INSTRUMENT(
          |    csCode TEXT NOT NULL PRIMARY KEY,
          |    num INTEGER NOT NULL DEFAULT 0,
          |    color INTEGER NOT NULL DEFAULT -1,
          |    analitika INTEGER NOT NULL DEFAULT 0,
          |    priority INTEGER ,
          |    classCode TEXT NOT NULL DEFAULT "",
          |    secCode TEXT NOT NULL DEFAULT "",
          |    extDesc TEXT NOT NULL DEFAULT "",
          |    fullDesc TEXT NOT NULL DEFAULT "",
          |    fullDescHTML TEXT NOT NULL DEFAULT "",
          |    hash TEXT NOT NULL
          |)
          """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS INVEST_INSTRUMENT_IMAGE(
            |    csCode TEXT NOT NULL PRIMARY KEY,
            |    ccode TEXT NOT NULL,
            |    scode TEXT NOT NULL,
            |    image TEXT NOT NULL
            |)
            """.trimMargin(), 0)
      }
    }
  }
}
