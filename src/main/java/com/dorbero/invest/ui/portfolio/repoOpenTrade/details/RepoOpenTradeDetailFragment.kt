/*
 * Shows the details of one open repo trade. The fragment builds its view model from a repo number
 * taken from its arguments. It then observes the trade the view model posts and fills the labels
 * from that trade and from the view model's instrument and security model. The view model sets the
 * instrument and security model before it posts the trade, so the observer reads values that match
 * the trade. inflateBinding must succeed first, because the observer writes only through the
 * binding it creates.
 */
package com.dorbero.invest.ui.portfolio.repoOpenTrade.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.integerPart
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.RepoOpenTradeDetailBinding
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import unnamed.DecimalConverter
import unnamed.formatDate
import unnamed.formatNumber

class RepoOpenTradeDetailFragment :
    BaseFragment<RepoOpenTradeDetailViewModel, RepoOpenTradeDetailBinding>() {

    /**
     * The repo number is read under the key "OPEN_REPO_NUMBER" and falls back to INITIAL_INDEX
     * (-1) when absent. requireArguments still throws if the fragment has no arguments bundle at
     * all.
     */
    override val viewModel: RepoOpenTradeDetailViewModel by viewModel {
        parametersOf(requireArguments().getLong("OPEN_REPO_NUMBER", INITIAL_INDEX.toLong()))
    }

    companion object {
        const val INITIAL_INDEX = -1
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.negTradeLiveData.observe(viewLifecycleOwner) { symbol ->

            val currency = symbol.settleCurrency.orEmpty()

            // If there is no binding when a trade is delivered, that update is dropped and the
            // labels keep their old text.
            val binding = binding ?: return@observe

            binding.firmName.text = "Брокерский счет"

            // Firm the instrument is traded through, chosen by the instrument's market
            val firmName = if (viewModel.instrument == null) {
                // With no instrument found, this falls back to the same name as the final else
                // branch.
                R.string.deposit_mst_fullname
            } else {
                // Settings are taken from the global Koin context, and only when an instrument
                // exists.
                val investAppSettings: IInvestAppInfoService = GlobalContext.get().get()
                val settings = investAppSettings.settings
                when {
                    // The branch order decides ties: a global instrument wins even if its firm ID
                    // also equals firmSpb.
                    viewModel.instrument!!.isGlobal -> R.string.deposit_GlobalBroker_fullname
                    viewModel.instrument!!.secModel.classModel.tradeClass.firmID == settings.firmSpb -> {
                        R.string.deposit_spbexchange_fullname
                    }
                    viewModel.instrument!!.isMbk -> R.string.deposit_mbk_fullname
                    // Both this firm-ID match and isMbk map to the same string, so either one
                    // gives the same label.
                    viewModel.instrument?.secModel?.classModel?.tradeClass?.firmID == settings.firmValut -> {
                        R.string.deposit_mbk_fullname
                    }
                    else -> R.string.deposit_mst_fullname
                }
            }

            binding.firm.text = getString(firmName)
            binding.instrumentType.text = "КСУ"
            binding.instrument.text = viewModel.instrument?.name ?: ""
            // Both dates use the day.month.year pattern, for example 05.03.2024.
            binding.dateSinging.text = symbol.trade_date.formatDate("dd.MM.yyyy")
            binding.dateSell.text = symbol.settleDate.formatDate("dd.MM.yyyy")

            val qDays = symbol.repoterm
            val repor = binding.root.context.resources
            // The plural form is picked from repoterm converted to Int, and the label shows the
            // raw number followed by that form.
            val qDaysStr = repor.getQuantityString(R.plurals.numberOfDays, qDays.toInt())
            binding.daysTerm.text = "$qDays $qDaysStr"

            binding.amountRepo.text = "РЕПО с ЦК, Покупка"

            // The cast throws ClassCastException if the registered MainStringGetter is not also a
            // CurrencyStringGetter.
            binding.currencyCode.text = currency.toCurrency(GlobalContext.get().get<MainStringGetter>() as CurrencyStringGetter).title

            // The security's own scale converts the rate, with 2 used when the security model or
            // its sec is missing; the result is always shown with 2 decimals and " %".
            val scale = viewModel.secModel?.sec?.scale ?: 2
            binding.`yield`.text = formatNumber(
                DecimalConverter.convert(symbol.reporate, scale), 2, false
            ) + " %"

            // Quantity is in lots, so it is multiplied by the lot size (1 if unknown) and cut to
            // its integer part: qty 3 with lot 10 shows "30 шт.".
            binding.qMenegers.text = "${symbol.qty.let {
                val lotSize = viewModel.secModel?.sec?.lot ?: 1
                formatNumber(it * lotSize, 2, false).integerPart()
            }} шт."

            // Both money values come in hundredths (scale 2), whatever the security's scale is.
            binding.assecment.text =
                "${formatNumber(symbol.repovalue.applyScale(2), 2, false)} $currency"
            binding.riza.text =
                "${formatNumber(symbol.returnValue.applyScale(2), 2, false)} $currency"
        }
    }

    /**
     * Each lookup first stores its target id in id, so when a lookup fails id still names the view
     * that was missing.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.repo_open_trade_detail, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var id = R.id.firm_name
        // return@missing leaves only this block and falls through to the throw below.
        run missing@{
            val firmName = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = R.id.currencyCode
            val currencyCode = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.dateSinging
            val dateSinging = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.instrument
            val instrument = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.amountRepo
            val amountRepo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.qMenegers
            val qMenegers = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.daysTerm
            val daysTerm = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.`yield`
            val `yield` = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.dateSell
            val dateSell = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.assecment
            val assecment = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.riza
            val riza = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.firm
            val firm = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            id = R.id.instrumentType
            val instrumentType = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@missing
            // The layout root must be a NestedScrollView, or this cast throws ClassCastException.
            binding = RepoOpenTradeDetailBinding(
                view as NestedScrollView,
                firmName,
                currencyCode,
                dateSinging,
                instrument,
                amountRepo,
                qMenegers,
                daysTerm,
                `yield`,
                dateSell,
                assecment,
                riza,
                firm,
                instrumentType,
            )
            // A plain return exits inflateBinding itself, so the throw runs only after a failed
            // lookup.
            return
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
