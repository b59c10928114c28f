/*
 * Stores, via SQLDelight, a pair of hashes per class code in CLASS_CACHE and a text value per
 * class code in TRADE_CLASS. GeneralDatabase(driver) builds GeneralDatabaseImpl, whose single
 * TradeClassDatabaseImpl runs all SQL on the shared driver. Each write notifies the listener list
 * of its own table, so listeners of Query objects from the get calls hear of inserts or deletes on
 * that table.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The general (market) database: the class cache (hashes per class code) and the trade classes
 * received in AddClasses, stored per class code as JSON.
 */
interface GeneralDatabase : Transacter {
  val generalDatabaseQueries: TradeClassDatabase

  companion object {
    val Schema: SqlDriver.Schema
      get() = GeneralDatabaseImpl.Schema

    /**
     * The invoke operator lets callers write GeneralDatabase(driver) while the implementation
     * stays private.
     */
    operator fun invoke(driver: SqlDriver): GeneralDatabase = GeneralDatabaseImpl(driver)
  }
}

interface TradeClassDatabase : Transacter {
  fun getAllCache(): Query<CLASS_CACHE>

  fun insertCache(secs_hash: Long, pars_hash: Long, ccode: String)

  fun deleteCache(ccode: String)

  fun clear()

  fun getAllTradeClasses(): Query<String>

  fun getTradeClass(ccode: String): Query<String>

  fun insertTradeClass(ccode: String, data: String)

  fun deleteTradeClass(ccode: String)

  fun deleteAllTradeClasses()
}

/**
 * Field order matches the column order of SELECT *, which getAllCache reads by index 0, 1 and 2.
 */
data class CLASS_CACHE(
  val ccode: String,
  val secs_hash: Long,
  val pars_hash: Long,
)

private class GeneralDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), GeneralDatabase {
  override val generalDatabaseQueries: TradeClassDatabaseImpl = TradeClassDatabaseImpl(this, driver)

  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    // IF NOT EXISTS lets create run on a file that already has the tables. CCODE is the primary
    // key of both tables, so each class code has at most one row per table.
    override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS CLASS_CACHE(
          |    CCODE TEXT NOT NULL PRIMARY KEY,
          |    SECS_HASH INTEGER NOT NULL,
          |    PARS_HASH INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS TRADE_CLASS(
          |    CCODE TEXT NOT NULL PRIMARY KEY,
          |    DATA TEXT NOT NULL
          |)
          """.trimMargin(), 0)
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}

private class TradeClassDatabaseImpl(
  private val database: GeneralDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), TradeClassDatabase {
  /**
   * One listener list per table. Copy-on-write lets queries add or drop listeners while a
   * notification walks the list.
   */
  val allCacheQueries: MutableList<Query<*>> = CopyOnWriteArrayList()
  val allTradeClassQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * The columns are NOT NULL, so the !! reads never meet null.
   */
  override fun getAllCache(): Query<CLASS_CACHE> = Query(1, allCacheQueries, driver,
      "GeneralDatabase.sq", "getAllCache", "SELECT * FROM CLASS_CACHE") { cursor ->
    CLASS_CACHE(cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!)
  }

  /**
   * Binds ccode first even though it is the last parameter. insertCache(10, 20, "A") stores CCODE
   * A, SECS_HASH 10 and PARS_HASH 20, replacing any earlier row for A.
   */
  override fun insertCache(secs_hash: Long, pars_hash: Long, ccode: String) {
    driver.execute(2, """INSERT OR REPLACE INTO CLASS_CACHE(CCODE, SECS_HASH, PARS_HASH) VALUES (?, ?, ?)""", 3) {
      bindString(1, ccode)
      bindLong(2, secs_hash)
      bindLong(3, pars_hash)
    }
    // database.generalDatabaseQueries is this same object, so this notifies its own cache listener
    // list.
    notifyQueries(2) { database.generalDatabaseQueries.allCacheQueries }
  }

  override fun deleteCache(ccode: String) {
    driver.execute(3, """DELETE FROM CLASS_CACHE WHERE CCODE = ?""", 1) {
      bindString(1, ccode)
    }
    notifyQueries(3) { database.generalDatabaseQueries.allCacheQueries }
  }

  override fun clear() {
    driver.execute(4, """DELETE FROM CLASS_CACHE""", 0)
    notifyQueries(4) { database.generalDatabaseQueries.allCacheQueries }
  }

  /**
   * Returns only the DATA column, sorted by class code; the codes themselves are not returned.
   */
  override fun getAllTradeClasses(): Query<String> = Query(5, allTradeClassQueries, driver,
      "GeneralDatabase.sq", "getAllTradeClasses", "SELECT DATA FROM TRADE_CLASS ORDER BY CCODE") { cursor ->
    cursor.getString(0)!!
  }

  override fun getTradeClass(ccode: String): Query<String> = GetTradeClassQuery(ccode) { cursor ->
    cursor.getString(0)!!
  }

  override fun insertTradeClass(ccode: String, data: String) {
    driver.execute(7, """INSERT OR REPLACE INTO TRADE_CLASS(CCODE, DATA) VALUES (?, ?)""", 2) {
      bindString(1, ccode)
      bindString(2, data)
    }
    notifyQueries(7) { database.generalDatabaseQueries.allTradeClassQueries }
  }

  override fun deleteTradeClass(ccode: String) {
    driver.execute(8, """DELETE FROM TRADE_CLASS WHERE CCODE = ?""", 1) {
      bindString(1, ccode)
    }
    notifyQueries(8) { database.generalDatabaseQueries.allTradeClassQueries }
  }

  override fun deleteAllTradeClasses() {
    driver.execute(9, """DELETE FROM TRADE_CLASS""", 0)
    notifyQueries(9) { database.generalDatabaseQueries.allTradeClassQueries }
  }

  /**
   * Needed because the query takes a parameter. It joins allTradeClassQueries, so every
   * TRADE_CLASS write also notifies it, even writes for other codes.
   */
  private inner class GetTradeClassQuery<out T : Any>(
    val ccode: String,
    mapper: (com.squareup.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(allTradeClassQueries, mapper) {
    override fun execute() = driver.executeQuery(6, """SELECT DATA FROM TRADE_CLASS WHERE CCODE = ?""", 1) {
      bindString(1, ccode)
    }

    override fun toString(): String = "GeneralDatabase.sq:getTradeClass"
  }
}
