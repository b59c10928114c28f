/*
 * Drives the order-entry form shared by concrete order fragments. It reads navigation arguments
 * and the fragment bundle to choose the order type and query, fills the OrderFormBinding views,
 * and writes each user edit into the view model's query before calling refreshData. Quantity edits
 * go through lotTextWatcher into onLotChanged. Price edits pass through a 400 ms debounced shared
 * flow. The account and type dialogs rewrite the query and notify the parent. Subclasses supply
 * initFields, initViews and updateRates, and the grandparent fragment, when it implements
 * NewOrderItemListener, receives type changes, back presses and submits.
 */
package com.dorbero.invest.ui.neworder.base

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.OfferingType
import com.dorbero.invest.R
import com.dorbero.invest.ui.ColoredDoubleEditText
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.NewOrderGeneralFragmentArgs
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.setBalanceText
import com.dorbero.invest.ui.neworder.showAccountsDialog
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import unnamed.AndroidUtils
import unnamed.CoroutineUtils
import unnamed.OrderFormBinding
import unnamed.ScreenAction
import unnamed.formatNumber
import unnamed.setVisible

/**
 * Base fragment for one order type, parameterised by the view model its subclasses create.
 */
abstract class BaseNewOrderItemFragment<VIEW_MODEL : BaseNewOrderItemViewModel> :
    BaseFragment<VIEW_MODEL, OrderFormBinding>() {
    /**
     * Supplies the operation (buy or sell), ccode and scode, which drive the submit button
     * styling, the balance source and the view model parameters.
     */
    val args by navArgs<NewOrderGeneralFragmentArgs>()
    /**
     * Found on the grandparent fragment in onAttach and onViewCreated, and cleared in
     * onDestroyView, so every call to it is null-safe.
     */
    var newOrderItemListener: NewOrderItemListener? = null
    /**
     * Taken from the default locale so the balance split in initAccountValue matches the separator
     * that formatNumber produced.
     */
    protected val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
    /**
     * Starts at the current date; the stop-loss date picker opens on it and writes the chosen
     * year, month and day back into it.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Assigned inside the setup coroutine in onViewCreated, before the type click listeners exist,
     * so showTypeDialog never reads it uninitialised.
     */
    lateinit var types: ArrayList<String>



    /**
     * Upper bound for a valid quantity, set by setAvailables; while it stays 0, any positive
     * quantity is painted as an error in updateVolumeLabel.
     */
    var maxQuantity: Int = 0

    var isInitialized = false



    fun setMaturityText(text: String) {
        binding?.maturityLabel?.setBalanceText(text, currencySymbol(), true)
    }

    /**
     * Returns an empty string when no instrument is loaded, so the label setters still work before
     * the data arrives.
     */
    fun currencySymbol(): String {
        val instrument = viewModel.instrument
        return instrument?.currencyType?.symbol ?: ""
    }

    /**
     * Shows a different value depending on the operation. When selling a non-MOEX-currency
     * instrument, it shows the held position for the chosen account. Otherwise it shows the money
     * balance of the portfolio. It suspends while it queries the services, so it is launched from
     * coroutines.
     */
    suspend fun initAccountValue() {
        if (args.operation != NewOrderOperation.BUY && !viewModel.isCurrencyMoex) {
            val depoPosition = viewModel.accountService.getDepoPosition(
                viewModel.query.ucode,
                viewModel.instrument?.scode.orEmpty(),
                viewModel.instrument?.ccode.orEmpty(),
            )


            // A missing position and a zero position both clear the label instead of showing 0.
            val depo = depoPosition?.cbal
            if (depo != null && depo != 0.0) {
                // Metals are counted in grams, everything else in pieces.
                binding?.balanceLabel?.text = depo.formatAmount() + if(viewModel.isMetals) " г" else " шт."
                binding?.balanceLabel?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_text))
                return
            }
            binding?.balanceLabel?.text = ""
        } else {
            val symbol = viewModel.currencySymbolLazy.value
            val balance = viewModel.getPortfolioBalance(null)
            binding?.balanceLabel?.let {
                // Example: if the formatted text is 1234.56 and the separator is '.', the spans
                // receive 1234 and ",56 " followed by the symbol; with no separator in the text,
                // only the symbol follows.
                var amount = formatNumber(balance, 2, false)
                // The fraction part is rendered separately from the integer part
                val suffix = if (amount.contains(decimalSeparator)) {
                    val parts = amount.split(decimalSeparator)
                    amount = parts[0]
                    "," + parts[1] + " " + symbol
                } else {
                    " " + symbol
                }
                CoroutineUtils.setAmountSpans(it, amount, suffix, true)
            }
        }
    }

    /**
     * Defaults to rateLabel; the share button calls it with no argument, and a caller can pass
     * another label. It does nothing while no instrument is loaded.
     */
    fun setStepText(view: TextView? = binding?.rateLabel) {
        val instrument = viewModel.instrument
        if (instrument != null) {
            val sec = instrument.secModel.sec
            val scale = sec.scale
            // The step is kept in units of the instrument scale; sec type 2 is shown in percent.
            val step = sec.step.applyScale(scale)
            val symbol =
                if (instrument.secModel.sec.type == 2) "%" else instrument.currencyType.symbol
            // The step is formatted with the same number of digits as the instrument scale.
            view?.text = "Шаг цены " + formatNumber(step, scale, false) + " " + symbol
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = OrderFormBinding.inflate(inflater, container, false)
    }

    /**
     * Order matters here. The bundle first sets orderType and the query. A main-thread coroutine
     * then builds the type labels, account and quantity field. The static buttons are wired next,
     * and initFields follows. Observers for pending jobs and debounced price edits are registered
     * last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onDestroyView nulls the listener, but onAttach does not run again when only the view is
        // recreated, so it is looked up again here.
        if (newOrderItemListener == null && parentFragment?.parentFragment is NewOrderItemListener) {
            this.newOrderItemListener = requireParentFragment().parentFragment as NewOrderItemListener
        }

        arguments?.let {
            if (it.containsKey("type")) {

                // If "type" is present but null, return@let leaves the whole arguments block, so
                // the pos-order and query handling below is skipped too.
                viewModel.orderType = it.getString("type")?.let { type -> NewOrderType.valueOf(type) } ?: return@let

            }
            // For a pos order, the offering type overrides any explicit type: AtPrice gives
            // AT_PRICE and AtRate gives AT_RATE.
            if (it.getBoolean("isPosOrder") && it.getString("offeringType") == OfferingType.AtPrice.code) {

                viewModel.orderType = NewOrderType.AT_PRICE
            }
            if (it.getBoolean("isPosOrder") && it.getString("offeringType") == OfferingType.AtRate.code) {

                viewModel.orderType = NewOrderType.AT_RATE
            }
            // When a query is passed in, it replaces the view model's query. Without one, the
            // parent is told the current type so that it can build the screen.
            val query = it.getParcelable<NewOrderQuery>("new_order_query")
            if (query != null) {

                viewModel.updateQuery(query)
            } else {

                newOrderItemListener?.onTypeChanged(viewModel.orderType, viewModel.query, it.getBoolean("isPlacement"))
            }
        }

        ScreenAction(9).perform()

        // Main.immediate runs this block right away on the main thread, up to its first
        // suspension, so initViews and the types list are ready before the code that follows
        // launch.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            initViews()
            // Labels are in the order of the type dialog items
            types = if (viewModel.isRepoClass) {
                arrayListOf(getString(2131952091), getString(2131952090))
            } else if (viewModel.instrument?.instrumentType == MarketInstrumentType.PublicOffering) {
                arrayListOf(getString(2131952101))
            } else if (viewModel.instrument?.instrumentType == MarketInstrumentType.Currency) {
                arrayListOf(getString(2131952091), getString(2131952090))
            } else if (viewModel.instrument?.isGlobal == true) {
                arrayListOf(getString(2131952090), getString(2131952104), getString(2131952105))
            } else {
                arrayListOf(
                    getString(2131952091),
                    getString(2131952090),
                    getString(2131952104),
                    getString(2131952105)
                )
            }
            // Placement instruments get no type selector. For the others, the label shown must
            // match the index mapping in showTypeDialog.
            if (viewModel.instrument?.instrumentType != MarketInstrumentType.Placement) {
                val typeClickListener = View.OnClickListener { showTypeDialog() }
                binding?.typeTitle?.setOnClickListener(typeClickListener)
                binding?.typeLabel?.setOnClickListener(typeClickListener)
                binding?.typeArrow?.setOnClickListener(typeClickListener)

                val bundle = arguments
                // A pos order always shows the at-price label. Otherwise the bundle's "type" is
                // used, with LIMIT as the fallback.
                val type = if (bundle?.getBoolean("isPosOrder") == true) {
                    NewOrderType.AT_PRICE
                } else if (bundle?.containsKey("type") == true) {
                    bundle.getString("type")?.let { NewOrderType.valueOf(it) } ?: NewOrderType.LIMIT
                } else {
                    NewOrderType.LIMIT
                }

                binding?.typeLabel?.text = if (!viewModel.isRepoClass) {
                    if (viewModel.instrument?.isGlobal != true) {
                        // In the four-item list, index 0 covers MARKET, AT_PRICE and AT_RATE, and
                        // LIMIT sits at index 1. Global instruments have no index-0 market entry,
                        // so their LIMIT is at 0.
                        when (type) {
                            NewOrderType.LIMIT -> types[1]
                            NewOrderType.STOP_LIMIT -> types[2]
                            NewOrderType.TAKE_PROFIT -> types[3]
                            NewOrderType.MARKET, NewOrderType.AT_PRICE, NewOrderType.AT_RATE -> types[0]
                        }
                    } else {
                        when (type) {
                            NewOrderType.LIMIT -> types[0]
                            NewOrderType.STOP_LIMIT -> types[1]
                            NewOrderType.TAKE_PROFIT -> types[2]
                            else -> types[0]
                        }
                    }
                } else {
                    // Repo lists have two entries: MARKET is at index 0 and any other type is at
                    // index 1.
                    when (type) {
                        NewOrderType.MARKET -> types[0]
                        else -> types[1]
                    }
                }
            }

            // The account must be resolved before the quantity field and the switch are bound,
            // because bindSwitch reads isIisAccount.
            preInitAccount()

            binding?.apply {
                // Returns false so the touch still reaches the EditText after it takes focus.
                etNewOrderCountLot.setOnTouchListener { _, _ ->
                    etNewOrderCountLot.requestFocus()
                    false
                }
                etNewOrderCountLot.setOnClickListener {
                    etNewOrderCountLot.setSelection(etNewOrderCountLot.length())
                }
                // The text is set before lotTextWatcher is attached, so the starting quantity does
                // not trigger onLotChanged and refreshData.
                etNewOrderCountLot.setText(viewModel.query.quantity.toString())
                etNewOrderCountLot.text?.let { etNewOrderCountLot.setSelection(it.length) }
                val color = AndroidUtils.resolveColor(R.color.yellow_text, this@BaseNewOrderItemFragment)
                etNewOrderCountLot.setTextColor(color)
                etNewOrderCountLot.background.setTint(color)
                etNewOrderCountLot.addTextChangedListener(lotTextWatcher)
                txtNewOrderAvailable.setTextColor(color)
                val titleRes = if (viewModel.isMetals) R.string.new_order_quantity_title_metals else R.string.new_order_quantity_title
                limitInput.setText(
                    getString(
                        titleRes,
                        viewModel.marketInstrumentService.getCountLotTitle(viewModel.secModel, viewModel.ccode)
                    )
                )
                etNewOrderCountLot.setOnFocusChangeListener { _, _ -> updateVolumeLabel() }
                // Focusing and then clicking runs the click listener, which puts the cursor after
                // the prefilled number.
                etNewOrderCountLot.requestFocus()
                etNewOrderCountLot.callOnClick()
            }
            bindSwitch()
        }

        val backClickListener = View.OnClickListener { newOrderItemListener?.onBack() }

        binding?.apply {
            val instrument = viewModel.instrument
            // Placement and public-offering instruments hide the footer, the market cap label and
            // the separator.
            if (instrument?.instrumentType == MarketInstrumentType.Placement) {

                footerGroup.visibility = View.GONE
                marketCapLabel.visibility = View.GONE
                separatorView.visibility = View.GONE
            } else if (viewModel.instrument?.instrumentType == MarketInstrumentType.PublicOffering) {
                footerGroup.visibility = View.GONE
                marketCapLabel.visibility = View.GONE
                separatorView.visibility = View.GONE
            }
            marketCapLabel.text = viewModel.instrument?.scode

            // Tapping the empty scroll area or the footer acts as back.
            scrollView.setOnClickListener(backClickListener)
            footerLayout.setOnClickListener(backClickListener)

            val operation = args.operation

            submitButton.apply {
                if (operation == NewOrderOperation.BUY) {
                    setBackgroundResource(R.drawable.order_buy_bg)
                    text = getString(R.string.new_order_buy)
                } else {
                    setBackgroundResource(R.drawable.order_sell_bg)
                    text = getString(R.string.new_order_sell)
                }
            }



            // Hidden when the class comes from settings; updateVolumeLabel also skips the error
            // colour in that case.
            txtNewOrderAvailable.isVisible = !viewModel.isClassFromSettings()

            viewModel.refreshData()

            submitButton.setOnClickListener {
                newOrderItemListener?.onSubmitOrder(viewModel.orderType, viewModel.query)
            }

            if (viewModel.operation == NewOrderOperation.BUY) {
                accountInfoLabel.setVisible(false)
            }

            // The date picker is attached only if the order type is stop-limit or take-profit when
            // the view is created.
            if (viewModel.orderType == NewOrderType.STOP_LIMIT || viewModel.orderType == NewOrderType.TAKE_PROFIT) {
                binding?.stopLossGroup?.setOnClickListener {
                    DatePickerDialog(
                        requireContext(),
                        { _, year, month, day -> calendar.set(year, month, day) },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
        }


        initFields()


        binding?.apply {
            // Each of these tap targets clears focus from the form, which runs the quantity
            // field's focus listener and so updateVolumeLabel.
            firstRow.root.setOnClickListener { root.clearFocus() }
            secondRow.root.setOnClickListener { root.clearFocus() }
            thirdRow.setOnClickListener { root.clearFocus() }
            fourthGroup.setOnClickListener { root.clearFocus() }
            fifthGroup.setOnClickListener { root.clearFocus() }
            sixthGroup.setOnClickListener { root.clearFocus() }
            seventhGroup.setOnClickListener { root.clearFocus() }
            eighthGroup.icon.setOnClickListener { root.clearFocus() }
            ninthGroup.icon.setOnClickListener { root.clearFocus() }
            backButton.setOnClickListener { root.clearFocus() }
        }

        binding?.apply {
            plusButton.setOnClickListener {
                // setText goes through lotTextWatcher, so these buttons update query.quantity
                // through onLotChanged. Minus stops at 0.
                binding?.etNewOrderCountLot?.setText((viewModel.query.quantity + 1).toString())
            }
            minusButton.setOnClickListener {
                binding?.etNewOrderCountLot?.setText((viewModel.query.quantity - 1).coerceAtLeast(0).toString())
            }
            clearButton.setOnClickListener { binding?.etNewOrderCountLot?.setText("") }
            deleteButton.setOnClickListener { binding?.etNewOrderEditablePriceValue?.setText("") }
            menuButton.setOnClickListener { updateRates() }
            shareButton.setOnClickListener { setStepText() }
            infoButton.setOnClickListener { viewModel.refreshData() }
            countLotRow.setOnClickListener { binding?.etNewOrderCountLot?.requestFocus() }
            priceRow.setOnClickListener { binding?.etNewOrderEditablePriceValue?.requestFocus() }
        }
        binding?.autoSwitch?.setOnCheckedChangeListener { _, _ ->
            viewModel.refreshData()
        }

        // The button is shown only when the commission setting for the class type (repo or
        // regular) is not empty.
        binding?.menuButton?.apply {
            visibility = if (viewModel.isRepoClass) {
                if (viewModel.settings.commissionValueRepo.isNotEmpty()) View.VISIBLE else View.GONE
            } else {
                if (viewModel.settings.commissionValue.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }


       // On each pending-jobs emission the account section is rebuilt. It sets the label text for
       // the instrument's market, wires the account picker to the current client codes and reloads
       // the balance.
       viewModel.pendingJobs
                .observe(viewLifecycleOwner) {
                    CoroutineScope(Dispatchers.Main.immediate).launch {
                        val instrument = viewModel.instrument
                        if (instrument != null) {
                            val accounts = viewModel.clientCodes
                            val accountLabel = getString(
                                if (instrument.isGlobal) {
                                    2131951908
                                } else if (instrument.secModel.classModel.tradeClass.firmID ==
                                    viewModel.settings.firmSpb
                                ) {
                                    2131952366
                                } else if (!instrument.isMbk && instrument.secModel.classModel.tradeClass.firmID !=
                                    viewModel.settings.firmValut
                                ) {
                                    2131952007
                                } else {
                                    2131952156
                                }
                            )
                            binding?.accountTypeLabel?.text = accountLabel
                            val accountClickListener = View.OnClickListener { selectAccount(accounts) }
                            binding?.txtNewOrderAccount?.setOnClickListener(accountClickListener)
                            binding?.balanceLabel?.setOnClickListener(accountClickListener)
                            initAccountValue()
                        }
                    }
                }


        // No replay and one buffer slot with DROP_OLDEST, so tryEmit always succeeds and keeps
        // only the latest text. Within the 400 ms debounce, typing 1, 12 and 123 stores only 123
        // and refreshes once. The collector ends with the view lifecycle.
        updateChannel = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        updateChannel?.debounce(400)
            ?.onEach { value ->

                viewModel.query.editablePrice = value
                viewModel.refreshData()

            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The order operation, ccode, scode must match the parameter order the view model definition
     * expects.
     */
    fun viewModelParameters() = parametersOf(args.operation, args.ccode, args.scode)

    abstract fun initFields()
    abstract fun initViews()
    abstract fun updateRates()

    /**
     * Moves the symbol label to follow the last typed character. The top margin is half the line
     * bottom, or 30 when that is 0. The start margin is the x of the last character plus twice the
     * average width of the characters before it, or 70 when x is 0. Example: five characters with
     * the last starting at x=80 give an average of 80/4=20 and a margin of 120. It returns early
     * while the EditText has no layout yet.
     */
    fun alignSymbol(text: EditText, view: TextView) {
        val layout = text.layout ?: return
        val lastChar = (text.text?.length ?: 0) - 1
        val line = layout.getLineForOffset(lastChar)
        val x: Int = layout.getPrimaryHorizontal(lastChar).toInt()
        val y = layout.getLineBottom(line) / 2
        val point = Point(x, y)
        val constraintLayoutParams: ConstraintLayout.LayoutParams =
            (view.layoutParams as ConstraintLayout.LayoutParams).apply {

                this.topMargin = if (point.y == 0) {
                    30
                } else {
                    point.y
                }

                this.marginStart = if (point.x == 0) {
                    70
                } else {
                    val j = if (lastChar == 0) {
                        point.x
                    } else {
                        point.x /lastChar
                    }
                    point.x + j *2
                }

            }
        view.layoutParams = constraintLayoutParams
    }

    /**
     * Recolours the quantity field and its labels and then recalculates through updateRates. An
     * empty field instead disables submit.
     */
    fun updateVolumeLabel() {
        binding?.apply {
            val value = etNewOrderCountLot.text.toString()
            if (value.isNotEmpty()) {
                // Text that does not fit in an Int is treated as Int.MAX_VALUE, so it exceeds any
                // maxQuantity.
                val quantity = value.toIntOrNull() ?: Int.MAX_VALUE
                // Red when the quantity exceeds the available amount or nothing is available
                val isError = quantity > 0 && !viewModel.isClassFromSettings() &&
                    !(quantity <= maxQuantity && maxQuantity != 0)
                // Example: with maxQuantity 10, a quantity of 12 is red, 5 is not, and 0 is never
                // red. With maxQuantity 0, a quantity of 1 is red.
                val n = if (isError) {
                    R.color.red_text
                } else {
                    if (etNewOrderCountLot.isFocused) R.color.yellow_text else 2131099683
                }
                val color = AndroidUtils.resolveColor(n, this@BaseNewOrderItemFragment)
                txtNewOrderAvailable.setTextColor(color)
                limitInput.setTextColor(color)
                etNewOrderCountLot.background.setTint(color)
                updateRates()
            } else {
                etNewOrderCountLot.background.setTint(AndroidUtils.resolveColor(R.color.ppbl_text, this@BaseNewOrderItemFragment))
                setSubmitEnabled(false)
                submitButton.isEnabled = false
                submitButton.alpha = 0.5f
            }
            etNewOrderCountLot.setTextColor(AndroidUtils.resolveColor(R.color.black_text, this@BaseNewOrderItemFragment))

        }
    }

    /**
     * Normalises the quantity text and stores it in the query. An empty field counts as 0 but
     * stays empty on screen. A number too large for an Int is replaced by Int.MAX_VALUE. Text that
     * parses to a different form, for example 007 becoming 7, is rewritten.
     */
    open fun onLotChanged(v2: String) {
        val v = if (v2.isEmpty()) "0" else v2

        val value = try {
            v.toInt()
        } catch (e: Exception) {
            setLotText(Int.MAX_VALUE.toString())
            Int.MAX_VALUE
        }

            viewModel.query.quantity = value
            viewModel.refreshData()

        updateVolumeLabel()

        if(v2.isNotEmpty()){
            if(value.toString() != v2){
                setLotText(value.toString())
            }
        }
    }

    /**
     * Detaches lotTextWatcher while writing, so setting the text does not call onLotChanged again
     * and recurse; the cursor is moved to the end.
     */
    fun setLotText(value: String){
        binding?.etNewOrderCountLot?.apply {
            removeTextChangedListener(lotTextWatcher)
            setText(value)
            setSelection(value.length)
            addTextChangedListener(lotTextWatcher)
        }
    }



    /**
     * Runs on every edit of the quantity field, including the setText calls from the plus, minus
     * and clear buttons.
     */
    protected val lotTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onLotChanged(s?.toString() ?: "")
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    }

    /**
     * Sends the raw price text to the debounced flow; before onViewCreated creates that flow, the
     * emit is skipped. The currency symbol stays visible for an empty field while it has focus,
     * and is hidden only once focus leaves.
     */
    protected val editablePriceTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val text = s.toString()
            updateChannel?.tryEmit(text)

            binding?.apply {

                if (text.isNotEmpty()) {
                    txtNewOrderEditablePriceSymbol.visibility = View.VISIBLE
                } else {
                    if (!etNewOrderEditablePriceValue.isFocused) {
                        txtNewOrderEditablePriceSymbol.visibility = View.GONE
                    }
                }
                alignSymbol(etNewOrderEditablePriceValue, txtNewOrderEditablePriceSymbol)
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    private var updateChannel: MutableSharedFlow<String>? = null
    /**
     * The disabled state is shown at half opacity.
     */
    fun setSubmitEnabled(enable: Boolean) {
        binding?.submitButton?.isEnabled = enable
        binding?.submitButton?.alpha = if (enable) 1.0f else 0.5f
    }

    /**
     * The first value is the plain available amount and also chooses the plural form. When buying
     * on an account with leverage that is not IIS, the second value is the leveraged maximum, and
     * both are shown. Values are truncated to Int, so 12.7 gives 12. The list needs at least one
     * element, and two in the leveraged-buy case.
     */
    fun setAvailables(availables: List<Number>) {
        val quantityString = resources.getQuantityString(R.plurals.days_plural, availables[0].toLong().toInt())
        val text = if (viewModel.isIisAccount() || !viewModel.leverageAllowed) {
            maxQuantity = availables[0].toLong().toInt()
            getString(R.string.new_order_available_repo, maxQuantity.toDouble().formatAmount(), quantityString)
        } else {
            if (!viewModel.query.isBuy) {
                maxQuantity = availables[0].toLong().toInt()
                getString(R.string.new_order_available_repo, maxQuantity.toDouble().formatAmount(), quantityString)
            } else {
                maxQuantity = availables[1].toLong().toInt()
                getString(
                    R.string.new_order_available_margin,
                    availables[0].toDouble().formatAmount(),
                    quantityString,
                    availables[1].toDouble().formatAmount()
                )
            }
        }
        binding?.txtNewOrderAvailable?.text = text
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment?.parentFragment is NewOrderItemListener) {
            this.newOrderItemListener = requireParentFragment().parentFragment as NewOrderItemListener
        }
    }

    override fun onDestroyView() {
        this.newOrderItemListener = null
        super.onDestroyView()
    }

    /**
     * The callback is tied to this fragment's lifecycle and stays enabled, so back presses go to
     * the listener while the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    newOrderItemListener?.onBack()
                }
            })
    }

    interface NewOrderItemListener {

        fun onTypeChanged(orderType: NewOrderType, query: NewOrderQuery, isPlacement: Boolean)

        fun onBack()

        fun onSubmitOrder(orderType: NewOrderType, query: NewOrderQuery)
    }

    /**
     * The dialog can be cancelled and has a single negative button that only dismisses it.
     */
    fun showMessage(title: String?, message: String) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(true)

        builder.setNegativeButton(R.string.new_order_no) { _, _ ->
            // User taps OK button.
        }

        builder.show()
    }

    /**
     * Chooses the account in this order: none when there are no client codes, then the query's
     * ucode, then the service's first account for repo or current account otherwise, then the
     * first client code.
     */
    private suspend fun preInitAccount() {
        val clientCodes = viewModel.clientCodes
        // Prefer the account already chosen in the query, then the service's default account
        val ucode = if (clientCodes.isEmpty()) {
            ""
        } else if (viewModel.query.ucode.isNotEmpty()) {
            viewModel.query.ucode
        } else {
            val firstUcode = clientCodes.first().ucode
            val account = if (viewModel.isRepoClass) {
                viewModel.accountService.getFirstAccount()
            } else {
                viewModel.accountService.getCurrentAccount()
            }
            account?.ucode ?: firstUcode
        }
        val accountName = viewModel.accountService.getAccountName(ucode)
        viewModel.setAccountUcode(ucode, accountName)
        binding?.txtNewOrderAccount?.text = accountName
    }

    /**
     * The picker opens only when there is more than one account and the class is not repo. A
     * selection updates the query account, refreshes the data and the balance, and rebinds the
     * switch, because switch visibility depends on the account.
     */
    private fun selectAccount(accounts: List<ClientCode>) {
        if (accounts.size > 1 && !viewModel.isRepoClass) {
            val clientCodes = viewModel.clientCodes
            showAccountsDialog(
                requireContext(),
                getString(R.string.new_order_account_select),
                clientCodes.map { viewModel.accountService.getAccountName(it.ucode) }
            ) { index ->
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    val code = clientCodes[index]
                    val accountName = viewModel.accountService.getAccountName(code.ucode)
                    viewModel.setAccountUcode(code.ucode, accountName)
                    binding?.txtNewOrderAccount?.text = accountName
                    viewModel.refreshData()
                    initAccountValue()
                    bindSwitch()
                }
            }
        }
    }

    /**
     * Maps the chosen index back to an order type, the inverse of the label mapping in
     * onViewCreated. Public offerings keep their single type and notify nothing. Currency
     * instruments use index 1 for LIMIT and 0 for MARKET.
     */
    fun showTypeDialog() {
        showAccountsDialog(requireContext(), binding?.typeTitle?.text?.toString().orEmpty(), types) { index ->
            val type = if (viewModel.isRepoClass) {
                if (index == 1) NewOrderType.LIMIT else NewOrderType.MARKET
            } else {
                if (viewModel.instrument?.instrumentType == MarketInstrumentType.PublicOffering) {
                    return@showAccountsDialog
                }
                if (viewModel.instrument?.instrumentType != MarketInstrumentType.Currency) {
                    if (viewModel.instrument?.isGlobal == true) {
                        when (index) {
                            0 -> NewOrderType.LIMIT
                            1 -> NewOrderType.STOP_LIMIT
                            2 -> NewOrderType.TAKE_PROFIT
                            else -> NewOrderType.LIMIT
                        }
                    } else {
                        when (index) {
                            1 -> NewOrderType.LIMIT
                            2 -> NewOrderType.STOP_LIMIT
                            3 -> NewOrderType.TAKE_PROFIT
                            else -> NewOrderType.MARKET
                        }
                    }
                } else if (index == 1) {
                    NewOrderType.LIMIT
                } else {
                    NewOrderType.MARKET
                }
            }
            newOrderItemListener?.onTypeChanged(type, viewModel.query, false)
        }
    }

    /**
     * The leverage switch is shown only when leverage is allowed, the account is not IIS and the
     * trade firm is not the OMS firm. Its checked state mirrors query.isBuy, and toggling it
     * writes back and refreshes.
     */
    private fun bindSwitch() {
        val leverageAllowed = viewModel.leverageAllowed
        val showSwitch = leverageAllowed && !viewModel.isIisAccount() &&
            viewModel.secModel?.classModel?.tradeClass?.firmID != viewModel.settings.firmOMS
        binding?.thirdGroup?.isGone = !showSwitch
        if (showSwitch) {
            val isBuy = viewModel.query.isBuy
            binding?.reminderSwitch?.isChecked = isBuy
            binding?.reminderSwitch?.setOnCheckedChangeListener { _, isChecked ->
                viewModel.query.isBuy = isChecked
                viewModel.refreshData()
            }
        }
    }

    /**
     * Uses 2 digits when marketType is 1 and quantityDecimals is 1. Otherwise it uses the
     * instrument scale, or 2 when no instrument is loaded.
     */
    private fun takeProfitParamsScale(): Int {
        val query = viewModel.query
        return if (!(query.marketType == 1 && query.quantityDecimals == 1)) {
            viewModel.instrument?.secModel?.sec?.scale ?: 2
        } else {
            2
        }
    }

    /**
     * Attaches the watcher and sets the unit label. Take-profit mode and percent-type securities
     * show " %", other instruments show their currency symbol, and a non-empty customSymbol
     * overrides both. It does nothing while no instrument is loaded.
     */
    fun initEditText(
        text: ColoredDoubleEditText,
        textWatcher: TextWatcher,
        volumeLabel: TextView,
        isTakeProfitMode: Boolean = false,
        customSymbol: String = ""
    ) {
        val instrument = viewModel.instrument ?: return

        val scale: () -> Int = if (!isTakeProfitMode) {
            { instrument.secModel.sec.scale }
        } else {
            ::takeProfitParamsScale
        }
        text.setOnTouchListener { _, _ -> scale(); false }
        text.setOnClickListener { scale() }

        val symbolString = if (isTakeProfitMode) {
            " %"
        } else {
            if (instrument.secModel.sec.type == 2) " %" else " ${viewModel.instrument?.currencyType?.symbol}"
        }
        volumeLabel.text = customSymbol.ifEmpty { symbolString }

        text.addTextChangedListener(textWatcher)
    }

    fun setSymbolText(s: String) {
        binding?.symbolLabel?.setBalanceText(s, currencySymbol(), true)
    }

    fun setVolumeText(s: String) {
        binding?.etNewOrderAmount?.setBalanceText(s, currencySymbol(), true)
    }

    companion object {
        const val zeroValue = 0

        /**
         * Shows the unit label while the field has focus. Once focus leaves an empty field, the
         * hide is posted so it runs after the current message.
         */
        fun setVolumeVisibility(isFocused: Boolean, text: EditText, volumeLabel: TextView) {
            if (isFocused) {
                volumeLabel.visibility = View.VISIBLE
            } else {
                if (text.text.toString().isEmpty()) {
                    volumeLabel.post { volumeLabel.visibility = View.GONE }
                }
            }
        }
    }
}
