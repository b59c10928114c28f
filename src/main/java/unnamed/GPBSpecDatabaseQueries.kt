/*
 * Declares SQLDelight access to three tables: invest idea answers keyed by idea id, and
 * instruments and instrument images keyed by csCode. Each table has get-one, get-all, insert,
 * remove-one and remove-all calls. Reads return Query objects that touch the database only when
 * executed, and Transacter lets callers wrap several calls in one transaction.
 */
package unnamed

import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT_IMAGE
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface GPBSpecDatabaseQueries : Transacter {
  fun getInvestIdea(ideaID: String): Query<INVEST_IDEA_ANSWER>

  fun getAllInvestInstruments(): Query<INVEST_INSTRUMENT>

  fun getInvestInstrument(csCode: String): Query<INVEST_INSTRUMENT>

  fun getAllInvestInstrumentImages(): Query<INVEST_INSTRUMENT_IMAGE>

  fun getInvestInstrumentImage(csCode: String): Query<INVEST_INSTRUMENT_IMAGE>

  fun getAllInvestIdeas(): Query<INVEST_IDEA_ANSWER>

  fun insertInvestIdea(answer: INVEST_IDEA_ANSWER)

  fun insertInvestInstrument(instrument: INVEST_INSTRUMENT)

  fun insertInvestInstrumentImage(image: INVEST_INSTRUMENT_IMAGE)

  fun removeInvestIdea(ideaID: String)

  fun removeInvestInstrument(csCode: String)

  fun removeInvestInstrumentImage(csCode: String)

  fun removeAllInvestIdeas()

  fun removeAllInvestInstruments()

  fun removeAllInvestInstrumentImages()
}
