/*
 * Holds one invest idea record as an immutable value, with each column as a constructor property,
 * so equality, hashing and copy come from the data class. Most columns are non-null strings or
 * ints; only volume, ucodeForExit and overviewSecCodeList may be null. The nested Adapter carries
 * a SQLDelight ColumnAdapter that encodes the list of security codes into one stored string and
 * decodes it back. That adapter must be supplied wherever this column is read or written. toString
 * lays out every field as a readable multi-line block.
 */
package com.solnerix.gpbkmmcore

import com.squareup.sqldelight.ColumnAdapter

/**
 * Parameter order fixes the componentN functions, so destructuring declarations depend on it, and
 * inserting a property shifts every later position.
 */
data class INVEST_IDEA_ANSWER(
    val ideaID: String,
    val title: String,
    val operation: String,
    val yieldValue: String,
    val yieldPeriod: String,
    val yieldPeriodUnit: String,
    val image: String,
    val date: String,
    val percent: String,
    val execType: Int,
    val hyperlink: String,
    val priority: Int,
    val entryPrice: String,
    val exitPrice: String,
    val exitDate: Int,
    val ideaClosePrice: String,
    val ideaCloseDate: Int,
    val reviewsCount: Int,
    val stopLoss: String,
    val secType: Int,
    val status: Int,
    val ideaReference: Long,
    val ideaPublishPrice: String,
    val realYieldNullable: String,
    val volume: String?,
    val ucodeForExit: String?,
    val slidesCount: Int,
    val ideaHASH: String,
    val investClassCode: String,
    val classCode: String,
    val secCode: String,
    val shortDesc: String,
    val fullDesc: String,
    val fullDescHTML: String,
    val riskprofile: Int,
    val severityIndicator: Int,
    val offeringPrice: String,
    val settleCode: String,
    val underwriterCode: String,
    val overviewSecCodeList: List<String>?,
    val overviewCompanyName: String,
    val marketType: Int
) {
    /**
     * trimMargin strips each line up to and including its leading "|", so output lines read like "
     * ideaID: 42". Null fields print as "null", and the list prints in Kotlin's "[a, b]" form.
     */
    override fun toString(): String = """
  |INVEST_IDEA_ANSWER [
  |  ideaID: $ideaID
  |  title: $title
  |  operation: $operation
  |  yieldValue: $yieldValue
  |  yieldPeriod: $yieldPeriod
  |  yieldPeriodUnit: $yieldPeriodUnit
  |  image: $image
  |  date: $date
  |  percent: $percent
  |  execType: $execType
  |  hyperlink: $hyperlink
  |  priority: $priority
  |  entryPrice: $entryPrice
  |  exitPrice: $exitPrice
  |  exitDate: $exitDate
  |  ideaClosePrice: $ideaClosePrice
  |  ideaCloseDate: $ideaCloseDate
  |  reviewsCount: $reviewsCount
  |  stopLoss: $stopLoss
  |  secType: $secType
  |  status: $status
  |  ideaReference: $ideaReference
  |  ideaPublishPrice: $ideaPublishPrice
  |  realYieldNullable: $realYieldNullable
  |  volume: $volume
  |  ucodeForExit: $ucodeForExit
  |  slidesCount: $slidesCount
  |  ideaHASH: $ideaHASH
  |  investClassCode: $investClassCode
  |  classCode: $classCode
  |  secCode: $secCode
  |  shortDesc: $shortDesc
  |  fullDesc: $fullDesc
  |  fullDescHTML: $fullDescHTML
  |  riskprofile: $riskprofile
  |  severityIndicator: $severityIndicator
  |  offeringPrice: $offeringPrice
  |  settleCode: $settleCode
  |  underwriterCode: $underwriterCode
  |  overviewSecCodeList: $overviewSecCodeList
  |  overviewCompanyName: $overviewCompanyName
  |  marketType: $marketType
  |]
  """.trimMargin()

    // Column adapter for the overviewSecCodeList column
    class Adapter(
        val overviewSecCodeListAdapter: ColumnAdapter<List<String>, String>
    )
}
