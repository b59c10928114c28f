/*
 * Runs the read, insert and delete statements for three SQLite tables over a SqlDriver: invest
 * ideas, instruments and instrument images. Each read comes in two forms. A generic one turns
 * every cursor row into a caller-chosen type by column position, and an override builds the
 * table's own row class through it. Reads return Query objects tied to one of six listener lists.
 * Each write runs its statement first and then passes the two lists of the table it changed to
 * notifyQueries, so listening queries re-run and see the new rows. The overviewSecCodeList column
 * goes through the database's column adapter in both directions: a string in storage, a
 * List<String> in memory.
 */
package com.solnerix.gpbkmmcore.GPBKMMCore

import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT_IMAGE
import java.util.concurrent.CopyOnWriteArrayList
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import unnamed.GPBSpecDatabaseQueries

/**
 * The queries run on the given driver, and writes reach listeners through
 * TransacterImpl.notifyQueries. The database instance supplies the column adapter and the
 * listener lists used in notifications.
 */
internal class GPBSpecDatabaseQueriesImpl(
  private val database: GPBSpecDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), GPBSpecDatabaseQueries {
  /**
   * Listener list for single-idea lookups. Every write to INVEST_IDEA_ANSWER notifies it together
   * with getAllInvestIdeas, whatever ideaID the listening query was built with.
   * CopyOnWriteArrayList lets a notification iterate a snapshot while queries are added or removed
   * concurrently.
   */
  internal val getInvestIdea: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Listeners of the full idea list, notified by insertInvestIdea, removeInvestIdea and
   * removeAllInvestIdeas.
   */
  internal val getAllInvestIdeas: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Listeners of the full instrument list, notified by insertInvestInstrument and both instrument
   * removals.
   */
  internal val getAllInvestInstruments: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Listeners of csCode instrument lookups, notified by the same three writes as
   * getAllInvestInstruments.
   */
  internal val getInvestInstrument: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Listeners of the full image list, notified by insertInvestInstrumentImage and both image
   * removals.
   */
  internal val getAllInvestInstrumentImages: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Listeners of csCode image lookups, notified together with getAllInvestInstrumentImages.
   */
  internal val getInvestInstrumentImage: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Reads columns 0 to 41 of SELECT * by position, so the table's column order must match this
   * argument order. Non-null columns use !!, so a NULL there throws NullPointerException while the
   * row is mapped. Only volume, ucodeForExit and overviewSecCodeList accept NULL, and the last is
   * decoded by the adapter only when present. Integer columns arrive as Long and toInt keeps the
   * low 32 bits, so a stored 4294967297 maps to 1; ideaReference alone stays Long.
   */
  public fun <T : Any> getInvestIdea(ideaID: String, mapper: (
    ideaID: String,
    title: String,
    operation: String,
    yieldValue: String,
    yieldPeriod: String,
    yieldPeriodUnit: String,
    image: String,
    date: String,
    percent: String,
    execType: Int,
    hyperlink: String,
    priority: Int,
    entryPrice: String,
    exitPrice: String,
    exitDate: Int,
    ideaClosePrice: String,
    ideaCloseDate: Int,
    reviewsCount: Int,
    stopLoss: String,
    secType: Int,
    status: Int,
    ideaReference: Long,
    ideaPublishPrice: String,
    realYieldNullable: String,
    volume: String?,
    ucodeForExit: String?,
    slidesCount: Int,
    ideaHASH: String,
    investClassCode: String,
    classCode: String,
    secCode: String,
    shortDesc: String,
    fullDesc: String,
    fullDescHTML: String,
    riskprofile: Int,
    severityIndicator: Int,
    offeringPrice: String,
    settleCode: String,
    underwriterCode: String,
    overviewSecCodeList: List<String>?,
    overviewCompanyName: String,
    marketType: Int,
  ) -> T): Query<T> = GetInvestIdeaQuery(ideaID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!.toInt(),
      cursor.getString(10)!!,
      cursor.getLong(11)!!.toInt(),
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getLong(14)!!.toInt(),
      cursor.getString(15)!!,
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getString(18)!!,
      cursor.getLong(19)!!.toInt(),
      cursor.getLong(20)!!.toInt(),
      cursor.getLong(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getLong(26)!!.toInt(),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getString(29)!!,
      cursor.getString(30)!!,
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getLong(34)!!.toInt(),
      cursor.getLong(35)!!.toInt(),
      cursor.getString(36)!!,
      cursor.getString(37)!!,
      cursor.getString(38)!!,
      cursor.getString(39)?.let { database.iNVEST_IDEA_ANSWERAdapter.overviewSecCodeListAdapter.decode(it) },
      cursor.getString(40)!!,
      cursor.getLong(41)!!.toInt()
    )
  }

  /**
   * Passes each mapped column into INVEST_IDEA_ANSWER in the same order. The first lambda
   * parameter is named ideaID_ so it is not confused with the function's ideaID, which builds the
   * query.
   */
  public override fun getInvestIdea(ideaID: String): Query<INVEST_IDEA_ANSWER> = getInvestIdea(ideaID) {
      ideaID_, title, operation, yieldValue, yieldPeriod, yieldPeriodUnit, image, date, percent, execType,
      hyperlink, priority, entryPrice, exitPrice, exitDate, ideaClosePrice, ideaCloseDate, reviewsCount,
      stopLoss, secType, status, ideaReference, ideaPublishPrice, realYieldNullable, volume, ucodeForExit,
      slidesCount, ideaHASH, investClassCode, classCode, secCode, shortDesc, fullDesc, fullDescHTML,
      riskprofile, severityIndicator, offeringPrice, settleCode, underwriterCode, overviewSecCodeList,
      overviewCompanyName, marketType ->
    INVEST_IDEA_ANSWER(
      ideaID_,
      title,
      operation,
      yieldValue,
      yieldPeriod,
      yieldPeriodUnit,
      image,
      date,
      percent,
      execType,
      hyperlink,
      priority,
      entryPrice,
      exitPrice,
      exitDate,
      ideaClosePrice,
      ideaCloseDate,
      reviewsCount,
      stopLoss,
      secType,
      status,
      ideaReference,
      ideaPublishPrice,
      realYieldNullable,
      volume,
      ucodeForExit,
      slidesCount,
      ideaHASH,
      investClassCode,
      classCode,
      secCode,
      shortDesc,
      fullDesc,
      fullDescHTML,
      riskprofile,
      severityIndicator,
      offeringPrice,
      settleCode,
      underwriterCode,
      overviewSecCodeList,
      overviewCompanyName,
      marketType
    )
  }

  /**
   * Builds a plain Query over the whole table, registered with getAllInvestInstruments; without
   * ORDER BY, SQLite returns rows in no guaranteed order. priority is the only column allowed to
   * be NULL and becomes a null Int; NULL anywhere else throws NullPointerException. num, color,
   * analitika and priority are truncated from Long to Int.
   */
  public fun <T : Any> getAllInvestInstruments(mapper: (
    csCode: String,
    num: Int,
    color: Int,
    analitika: Int,
    priority: Int?,
    classCode: String,
    secCode: String,
    extDesc: String,
    fullDesc: String,
    fullDescHTML: String,
    hash: String,
  ) -> T): Query<T> = Query(88589336, getAllInvestInstruments, driver, "GPBSpecDatabase.sq",
      "getAllInvestInstruments", "SELECT * FROM INVEST_INSTRUMENT") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!.toInt(),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)?.toInt(),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!
    )
  }

  /**
   * Wraps each row as INVEST_INSTRUMENT with arguments in column order. If this order or the
   * table's column order changed, values would land in the wrong fields without a compile error
   * wherever the types coincide.
   */
  public override fun getAllInvestInstruments(): Query<INVEST_INSTRUMENT> = getAllInvestInstruments {
      csCode, num, color, analitika, priority, classCode, secCode, extDesc, fullDesc, fullDescHTML, hash ->
    INVEST_INSTRUMENT(
      csCode,
      num,
      color,
      analitika,
      priority,
      classCode,
      secCode,
      extDesc,
      fullDesc,
      fullDescHTML,
      hash
    )
  }

  /**
   * Same row mapping as getAllInvestInstruments, but through GetInvestInstrumentQuery, which binds
   * csCode and runs its SELECT again each time results are requested. Listeners go on
   * getInvestInstrument.
   */
  public fun <T : Any> getInvestInstrument(csCode: String, mapper: (
    csCode: String,
    num: Int,
    color: Int,
    analitika: Int,
    priority: Int?,
    classCode: String,
    secCode: String,
    extDesc: String,
    fullDesc: String,
    fullDescHTML: String,
    hash: String,
  ) -> T): Query<T> = GetInvestInstrumentQuery(csCode) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!.toInt(),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)?.toInt(),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!
    )
  }

  /**
   * Builds INVEST_INSTRUMENT rows for one csCode. If no row matches, the result is empty and the
   * mapper is never called.
   */
  public override fun getInvestInstrument(csCode: String): Query<INVEST_INSTRUMENT> =
      getInvestInstrument(csCode) { csCode_, num, color, analitika, priority, classCode, secCode, extDesc,
      fullDesc, fullDescHTML, hash ->
    INVEST_INSTRUMENT(
      csCode_,
      num,
      color,
      analitika,
      priority,
      classCode,
      secCode,
      extDesc,
      fullDesc,
      fullDescHTML,
      hash
    )
  }

  /**
   * Query over all image rows, registered with getAllInvestInstrumentImages; all four columns must
   * be non-null or mapping throws.
   */
  public fun <T : Any> getAllInvestInstrumentImages(mapper: (
    csCode: String,
    ccode: String,
    scode: String,
    image: String,
  ) -> T): Query<T> = Query(-1939265005, getAllInvestInstrumentImages, driver,
      "GPBSpecDatabase.sq", "getAllInvestInstrumentImages", "SELECT * FROM INVEST_INSTRUMENT_IMAGE")
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  /**
   * Maps the four columns, in order, into INVEST_INSTRUMENT_IMAGE.
   */
  public override fun getAllInvestInstrumentImages(): Query<INVEST_INSTRUMENT_IMAGE> =
      getAllInvestInstrumentImages { csCode, ccode, scode, image ->
    INVEST_INSTRUMENT_IMAGE(
      csCode,
      ccode,
      scode,
      image
    )
  }

  /**
   * Filters images by csCode through GetInvestInstrumentImageQuery; every row the WHERE clause
   * matches passes through the mapper.
   */
  public fun <T : Any> getInvestInstrumentImage(csCode: String, mapper: (
    csCode: String,
    ccode: String,
    scode: String,
    image: String,
  ) -> T): Query<T> = GetInvestInstrumentImageQuery(csCode) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  /**
   * Builds INVEST_INSTRUMENT_IMAGE rows for one csCode using the positional mapping above.
   */
  public override fun getInvestInstrumentImage(csCode: String): Query<INVEST_INSTRUMENT_IMAGE> =
      getInvestInstrumentImage(csCode) { csCode_, ccode, scode, image ->
    INVEST_INSTRUMENT_IMAGE(
      csCode_,
      ccode,
      scode,
      image
    )
  }

  /**
   * Same 42-column mapping as the single-idea read, over every row sorted by priority ascending;
   * rows with equal priority come in no guaranteed order. A NULL in any non-null column aborts
   * mapping of the result with NullPointerException.
   */
  public fun <T : Any> getAllInvestIdeas(mapper: (
    ideaID: String,
    title: String,
    operation: String,
    yieldValue: String,
    yieldPeriod: String,
    yieldPeriodUnit: String,
    image: String,
    date: String,
    percent: String,
    execType: Int,
    hyperlink: String,
    priority: Int,
    entryPrice: String,
    exitPrice: String,
    exitDate: Int,
    ideaClosePrice: String,
    ideaCloseDate: Int,
    reviewsCount: Int,
    stopLoss: String,
    secType: Int,
    status: Int,
    ideaReference: Long,
    ideaPublishPrice: String,
    realYieldNullable: String,
    volume: String?,
    ucodeForExit: String?,
    slidesCount: Int,
    ideaHASH: String,
    investClassCode: String,
    classCode: String,
    secCode: String,
    shortDesc: String,
    fullDesc: String,
    fullDescHTML: String,
    riskprofile: Int,
    severityIndicator: Int,
    offeringPrice: String,
    settleCode: String,
    underwriterCode: String,
    overviewSecCodeList: List<String>?,
    overviewCompanyName: String,
    marketType: Int,
  ) -> T): Query<T> = Query(1016052744, getAllInvestIdeas, driver, "GPBSpecDatabase.sq",
      "getAllInvestIdeas", "SELECT * FROM INVEST_IDEA_ANSWER ORDER BY priority") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!.toInt(),
      cursor.getString(10)!!,
      cursor.getLong(11)!!.toInt(),
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getLong(14)!!.toInt(),
      cursor.getString(15)!!,
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getString(18)!!,
      cursor.getLong(19)!!.toInt(),
      cursor.getLong(20)!!.toInt(),
      cursor.getLong(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getLong(26)!!.toInt(),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getString(29)!!,
      cursor.getString(30)!!,
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getLong(34)!!.toInt(),
      cursor.getLong(35)!!.toInt(),
      cursor.getString(36)!!,
      cursor.getString(37)!!,
      cursor.getString(38)!!,
      cursor.getString(39)?.let { database.iNVEST_IDEA_ANSWERAdapter.overviewSecCodeListAdapter.decode(it) },
      cursor.getString(40)!!,
      cursor.getLong(41)!!.toInt()
    )
  }

  /**
   * Converts each row into INVEST_IDEA_ANSWER; this is the form callers of GPBSpecDatabaseQueries
   * receive.
   */
  public override fun getAllInvestIdeas(): Query<INVEST_IDEA_ANSWER> = getAllInvestIdeas {
      ideaID, title, operation, yieldValue, yieldPeriod, yieldPeriodUnit, image, date, percent, execType,
      hyperlink, priority, entryPrice, exitPrice, exitDate, ideaClosePrice, ideaCloseDate, reviewsCount,
      stopLoss, secType, status, ideaReference, ideaPublishPrice, realYieldNullable, volume, ucodeForExit,
      slidesCount, ideaHASH, investClassCode, classCode, secCode, shortDesc, fullDesc, fullDescHTML,
      riskprofile, severityIndicator, offeringPrice, settleCode, underwriterCode, overviewSecCodeList,
      overviewCompanyName, marketType ->
    INVEST_IDEA_ANSWER(
      ideaID,
      title,
      operation,
      yieldValue,
      yieldPeriod,
      yieldPeriodUnit,
      image,
      date,
      percent,
      execType,
      hyperlink,
      priority,
      entryPrice,
      exitPrice,
      exitDate,
      ideaClosePrice,
      ideaCloseDate,
      reviewsCount,
      stopLoss,
      secType,
      status,
      ideaReference,
      ideaPublishPrice,
      realYieldNullable,
      volume,
      ucodeForExit,
      slidesCount,
      ideaHASH,
      investClassCode,
      classCode,
      secCode,
      shortDesc,
      fullDesc,
      fullDescHTML,
      riskprofile,
      severityIndicator,
      offeringPrice,
      settleCode,
      underwriterCode,
      overviewSecCodeList,
      overviewCompanyName,
      marketType
    )
  }

  /**
   * Writes the whole idea as one row. With INSERT OR REPLACE, an existing row that clashes on a
   * primary or unique key is deleted and the new one stored, so inserting the same idea twice
   * updates it rather than failing.
   */
  public override fun insertInvestIdea(answer: INVEST_IDEA_ANSWER): Unit {
    // The 42 after the SQL is the parameter count and must match both the VALUES placeholders and
    // the binds below. The leading integer identifies the statement to the driver, and the same
    // value is passed to notifyQueries.
    driver.execute(1529416857,
        """
        |INSERT OR REPLACE INTO INVEST_IDEA_ANSWER(
        |    ideaID,
        |    title,
        |    operation,
        |    yieldValue,
        |    yieldPeriod,
        |    yieldPeriodUnit,
        |    image,
        |    date,
        |    percent,
        |    execType,
        |    hyperlink,
        |    priority,
        |    entryPrice,
        |    exitPrice,
        |    exitDate,
        |    ideaClosePrice,
        |    ideaCloseDate,
        |    reviewsCount,
        |    stopLoss,
        |    secType,
        |    status,
        |    ideaReference,
        |    ideaPublishPrice,
        |    realYieldNullable,
        |    volume,
        |    ucodeForExit,
        |    slidesCount,
        |    ideaHASH,
        |    investClassCode,
        |    classCode,
        |    secCode,
        |    shortDesc,
        |    fullDesc,
        |    fullDescHTML,
        |    riskprofile,
        |    severityIndicator,
        |    offeringPrice,
        |    settleCode,
        |    underwriterCode,
        |    overviewSecCodeList,
        |    overviewCompanyName,
        |    marketType
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 42) {
          // Bind indexes are 1-based and follow the INSERT column list, so each is one more than
          // the cursor position used when reading.
          bindString(1, answer.ideaID)
          bindString(2, answer.title)
          bindString(3, answer.operation)
          bindString(4, answer.yieldValue)
          bindString(5, answer.yieldPeriod)
          bindString(6, answer.yieldPeriodUnit)
          bindString(7, answer.image)
          bindString(8, answer.date)
          bindString(9, answer.percent)
          // Int fields widen to Long for binding, the reverse of toInt on read, so every Int value
          // survives the round trip unchanged.
          bindLong(10, answer.execType.toLong())
          bindString(11, answer.hyperlink)
          bindLong(12, answer.priority.toLong())
          bindString(13, answer.entryPrice)
          bindString(14, answer.exitPrice)
          bindLong(15, answer.exitDate.toLong())
          bindString(16, answer.ideaClosePrice)
          bindLong(17, answer.ideaCloseDate.toLong())
          bindLong(18, answer.reviewsCount.toLong())
          bindString(19, answer.stopLoss)
          bindLong(20, answer.secType.toLong())
          bindLong(21, answer.status.toLong())
          // ideaReference is already Long and binds without conversion.
          bindLong(22, answer.ideaReference)
          bindString(23, answer.ideaPublishPrice)
          bindString(24, answer.realYieldNullable)
          // volume and ucodeForExit may be null; binding null stores SQL NULL, which the readers
          // accept for these two columns only.
          bindString(25, answer.volume)
          bindString(26, answer.ucodeForExit)
          bindLong(27, answer.slidesCount.toLong())
          bindString(28, answer.ideaHASH)
          bindString(29, answer.investClassCode)
          bindString(30, answer.classCode)
          bindString(31, answer.secCode)
          bindString(32, answer.shortDesc)
          bindString(33, answer.fullDesc)
          bindString(34, answer.fullDescHTML)
          bindLong(35, answer.riskprofile.toLong())
          bindLong(36, answer.severityIndicator.toLong())
          bindString(37, answer.offeringPrice)
          bindString(38, answer.settleCode)
          bindString(39, answer.underwriterCode)
          // The same adapter that decodes the list on read encodes it to a string here, and a null
          // list is stored as NULL rather than encoded.
          bindString(40, answer.overviewSecCodeList?.let {
              database.iNVEST_IDEA_ANSWERAdapter.overviewSecCodeListAdapter.encode(it) })
          bindString(41, answer.overviewCompanyName)
          bindLong(42, answer.marketType.toLong())
        }
    // Runs after the write so listeners re-query and see the new row. Both idea lists are notified
    // because the write can change either result. Inside a transaction, TransacterImpl holds the
    // notification until commit.
    notifyQueries(1529416857) {
      database.gPBSpecDatabaseQueries.getInvestIdea +
          database.gPBSpecDatabaseQueries.getAllInvestIdeas
    }
  }

  /**
   * Upserts one instrument row with 11 bound values in the INSERT's column order, under the same
   * replace-on-conflict rule as insertInvestIdea.
   */
  public override fun insertInvestInstrument(instrument: INVEST_INSTRUMENT): Unit {
    driver.execute(805892105,
        """
        |INSERT OR REPLACE INTO INVEST_INSTRUMENT(
        |    csCode,
        |    num,
        |    color,
        |    analitika,
        |    priority,
        |    classCode,
        |    secCode,
        |    extDesc,
        |    fullDesc,
        |    fullDescHTML,
        |    hash
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(1, instrument.csCode)
          bindLong(2, instrument.num.toLong())
          bindLong(3, instrument.color.toLong())
          bindLong(4, instrument.analitika.toLong())
          // priority is the nullable column: null stores NULL, which the readers turn back into
          // null.
          bindLong(5, instrument.priority?.toLong())
          bindString(6, instrument.classCode)
          bindString(7, instrument.secCode)
          bindString(8, instrument.extDesc)
          bindString(9, instrument.fullDesc)
          bindString(10, instrument.fullDescHTML)
          bindString(11, instrument.hash)
        }
    // Notifies only the two instrument lists, so idea and image listeners are not re-run by this
    // write.
    notifyQueries(805892105) {
      database.gPBSpecDatabaseQueries.getInvestInstrument +
          database.gPBSpecDatabaseQueries.getAllInvestInstruments
    }
  }

  /**
   * Upserts one image row of four non-null strings. The SQL is a single line, so it needs no
   * trimMargin.
   */
  public override fun insertInvestInstrumentImage(image: INVEST_INSTRUMENT_IMAGE): Unit {
    driver.execute(866150098,
        """INSERT OR REPLACE INTO INVEST_INSTRUMENT_IMAGE(csCode, ccode, scode, image) VALUES (?, ?, ?, ?)""", 4) {
          bindString(1, image.csCode)
          bindString(2, image.ccode)
          bindString(3, image.scode)
          bindString(4, image.image)
        }
    notifyQueries(866150098) {
      database.gPBSpecDatabaseQueries.getAllInvestInstrumentImages +
          database.gPBSpecDatabaseQueries.getInvestInstrumentImage
    }
  }

  /**
   * Deletes the idea with this ideaID. When none matches, nothing changes, but listeners are still
   * notified and re-run their queries.
   */
  public override fun removeInvestIdea(ideaID: String): Unit {
    driver.execute(-1948335964, """DELETE FROM INVEST_IDEA_ANSWER WHERE ideaID = ?""", 1) {
          bindString(1, ideaID)
        }
    notifyQueries(-1948335964) {
      database.gPBSpecDatabaseQueries.getInvestIdea +
          database.gPBSpecDatabaseQueries.getAllInvestIdeas
    }
  }

  /**
   * Deletes every instrument row whose csCode equals the argument, then notifies the instrument
   * lists even if no row was removed. Rows with that csCode in INVEST_INSTRUMENT_IMAGE are left in
   * place.
   */
  public override fun removeInvestInstrument(csCode: String): Unit {
    driver.execute(1821126612, """DELETE FROM INVEST_INSTRUMENT WHERE csCode = ?""", 1) {
          bindString(1, csCode)
        }
    notifyQueries(1821126612) {
      database.gPBSpecDatabaseQueries.getInvestInstrument +
          database.gPBSpecDatabaseQueries.getAllInvestInstruments
    }
  }

  /**
   * Deletes every image row with this csCode, then notifies both image lists.
   */
  public override fun removeInvestInstrumentImage(csCode: String): Unit {
    driver.execute(750013927, """DELETE FROM INVEST_INSTRUMENT_IMAGE WHERE csCode = ?""", 1) {
          bindString(1, csCode)
        }
    notifyQueries(750013927) {
      database.gPBSpecDatabaseQueries.getAllInvestInstrumentImages +
          database.gPBSpecDatabaseQueries.getInvestInstrumentImage
    }
  }

  /**
   * Empties INVEST_IDEA_ANSWER; the count 0 means no parameters, so no binder block is passed.
   * Single-idea and full-list listeners are then notified.
   */
  public override fun removeAllInvestIdeas(): Unit {
    driver.execute(2001401118, """DELETE FROM INVEST_IDEA_ANSWER""", 0)
    notifyQueries(2001401118) {
      database.gPBSpecDatabaseQueries.getInvestIdea +
          database.gPBSpecDatabaseQueries.getAllInvestIdeas
    }
  }

  /**
   * Empties INVEST_INSTRUMENT without touching ideas or images, then notifies instrument
   * listeners.
   */
  public override fun removeAllInvestInstruments(): Unit {
    driver.execute(-692235090, """DELETE FROM INVEST_INSTRUMENT""", 0)
    notifyQueries(-692235090) {
      database.gPBSpecDatabaseQueries.getInvestInstrument +
          database.gPBSpecDatabaseQueries.getAllInvestInstruments
    }
  }

  /**
   * Empties INVEST_INSTRUMENT_IMAGE, then notifies image listeners.
   */
  public override fun removeAllInvestInstrumentImages(): Unit {
    driver.execute(367298365, """DELETE FROM INVEST_INSTRUMENT_IMAGE""", 0)
    notifyQueries(367298365) {
      database.gPBSpecDatabaseQueries.getAllInvestInstrumentImages +
          database.gPBSpecDatabaseQueries.getInvestInstrumentImage
    }
  }

  /**
   * Query for one ideaID. It keeps the id as a property so execute can bind it on every run, and
   * it registers with the getInvestIdea listener list passed to the Query constructor.
   */
  public inner class GetInvestIdeaQuery<out T : Any>(
    public val ideaID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getInvestIdea, mapper) {
    /**
     * Query's result methods call this on each run, so every read sees the table as it is at that
     * moment, including writes that triggered a notification.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-140538738,
        """SELECT * FROM INVEST_IDEA_ANSWER WHERE ideaID = ?""", 1) {
          bindString(1, ideaID)
        }

    /**
     * Fixed label in the same file-and-query form as the strings passed to the plain Query calls
     * above.
     */
    public override fun toString(): String = "GPBSpecDatabase.sq:getInvestIdea"
  }

  /**
   * Same shape as GetInvestIdeaQuery, keyed by csCode and registered with getInvestInstrument.
   */
  public inner class GetInvestInstrumentQuery<out T : Any>(
    public val csCode: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getInvestInstrument, mapper) {
    /**
     * Binds csCode as parameter 1 on each execution, so a notified query re-reads the same
     * instrument.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-205855682,
        """SELECT * FROM INVEST_INSTRUMENT WHERE csCode = ?""", 1) {
          bindString(1, csCode)
        }

    public override fun toString(): String = "GPBSpecDatabase.sq:getInvestInstrument"
  }

  /**
   * Image lookup keyed by csCode, registered with getInvestInstrumentImage so image writes reach
   * it.
   */
  public inner class GetInvestInstrumentImageQuery<out T : Any>(
    public val csCode: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getInvestInstrumentImage, mapper) {
    /**
     * Runs the filtered SELECT afresh on every execution, binding csCode as the single parameter.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-814232643,
        """SELECT * FROM INVEST_INSTRUMENT_IMAGE WHERE csCode = ?""", 1) {
          bindString(1, csCode)
        }

    public override fun toString(): String = "GPBSpecDatabase.sq:getInvestInstrumentImage"
  }
}
