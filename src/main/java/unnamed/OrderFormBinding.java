/*
 * Inflates one order-form layout and keeps typed references to its views, so screens can use them
 * without doing their own lookups. The two-argument inflate looks up each required view in a fixed
 * order inside a labeled block. It leaves the block at the first view that is absent and throws a
 * NullPointerException naming it; when every view is found, it passes them all to the constructor.
 * The constructor stores those views, then fills a second set of fields by resource name with
 * findViewById and wraps several included rows in their own bindings; nothing checks that second
 * set, so those fields can be null. The three-argument inflate wraps the two-argument one and can
 * add the root to the parent, and getRoot returns that same root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.utils.customviews.CustomKeyboardView;

/**
 * Implements ViewBinding so code written against that interface can hold it and ask for the root.
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * of the one hierarchy it was built from. Inflating the layout again yields a new binding rather
 * than refreshing this one.
 */
public final class OrderFormBinding implements ViewBinding {
   /**
    * This is the inflated root, and getRoot() returns this same view. When inflate builds it, the root
    * is not attached to the parent passed in, so the caller has to add it to a hierarchy.
    */
   @NonNull
   public final ConstraintLayout rootView;

   /**
    * Set from the constructor argument as passed. When inflate builds the binding, this field and
    * every other field assigned from a constructor parameter hold a view that inflate found and
    * null-checked. inflate throws rather than return a binding with one of them null; a direct
    * caller of the public constructor has no such check.
    */
   @NonNull
   public final AppCompatTextView titleTextView;

   /**
    * A ConstraintLayout Group. Changing its visibility applies to every view it references in the
    * layout, so one call shows or hides those views together instead of setting each one.
    */
   @NonNull
   public final Group AutoGroup;

   /**
    * One of four SwitchCompat fields that inflate requires, with orderSwitch, orderFormRepoSwitch
    * and orderFormNotificationsSwitch. The switches found later by name in the constructor are not
    * required and may be null.
    */
   @NonNull
   public final SwitchCompat autoSwitch;

   @NonNull
   public final AppCompatButton buyButton;

   /**
    * Cast to the app's CustomKeyboardView in inflate. If the layout puts a view of any other class
    * under this id, inflate fails there with ClassCastException, not with the missing-view error.
    */
   @NonNull
   public final CustomKeyboardView customKeyboard;

   /**
    * Held as a plain View, so inflate applies no cast and accepts any view class under its id;
    * only its absence stops inflation. divider2, orderFormSeparatorFirst, separatorView and
    * separatorView1 work the same way.
    */
   @NonNull
   public final View divider1;

   @NonNull
   public final View divider2;

   /**
    * The first ColoredDoubleEditText that inflate keeps. etLimitPrice, etStopPrice, etTpPrice and
    * etTpPrice1 follow it directly in the lookup order, so if several are absent, the earliest in
    * that order is the one reported.
    */
   @NonNull
   public final ColoredDoubleEditText editText;

   /**
    * Typed as AppCompatEditText, unlike etAmount1 and the price inputs next to it, which are
    * ColoredDoubleEditText. Code that reaches this view through the field sees only the
    * AppCompatEditText API.
    */
   @NonNull
   public final AppCompatEditText etAmount;

   @NonNull
   public final ColoredDoubleEditText etLimitPrice;

   @NonNull
   public final ColoredDoubleEditText etStopPrice;

   @NonNull
   public final ColoredDoubleEditText etTpPrice;

   @NonNull
   public final ColoredDoubleEditText etTpPrice1;

   @NonNull
   public final Group limitStopGroup;

   /**
    * An ImageButton that inflate requires. It is looked up right after limitStopGroup and before
    * two text views: one is kept below as orderFormCommissionFull and the other is only checked
    * for presence.
    */
   @NonNull
   public final ImageButton limitStopInfoBtn;

   @NonNull
   public final AppCompatTextView orderFormCommissionFull;

   /**
    * First of eleven Group fields that inflate looks up one after another, ending with
    * orderFormCurrencyGroup. That run is bracketed by two Group ids that inflate checks for
    * presence but keeps in no field.
    */
   @NonNull
   public final Group orderFormCouponRateGroup;

   @NonNull
   public final Group orderFormCouponTermGroup;

   @NonNull
   public final Group orderFormQuantityGroup;

   @NonNull
   public final Group orderFormPriceGroup;

   @NonNull
   public final Group orderFormStopGroup;

   @NonNull
   public final Group orderFormStopPriceGroup;

   @NonNull
   public final Group orderFormTakeProfitGroup;

   @NonNull
   public final Group orderFormStopLossGroup;

   @NonNull
   public final Group orderFormValueGroup;

   @NonNull
   public final Group orderFormLimitGroup;

   @NonNull
   public final Group orderFormCurrencyGroup;

   /**
    * First of six AppCompatImageView icons that inflate looks up back to back, ending with
    * orderFormStopLossIcon. Each must exist and must be an AppCompatImageView, or inflate stops at
    * it.
    */
   @NonNull
   public final AppCompatImageView orderFormPricePlusIcon;

   @NonNull
   public final AppCompatImageView orderFormLimitPlusIcon;

   @NonNull
   public final AppCompatImageView orderFormStopPlusIcon;

   @NonNull
   public final AppCompatImageView orderFormStopMinusIcon;

   @NonNull
   public final AppCompatImageView orderFormTakeProfitIcon;

   @NonNull
   public final AppCompatImageView orderFormStopLossIcon;

   /**
    * A child binding, not a view. inflate builds it directly from the included row's root and the
    * edit text found inside that row, passing 0 as the last constructor argument.
    * orderFormValueInputRow is built the same way but with 1.
    */
   @NonNull
   public final LayoutInputRowBinding orderFormPriceInputRow;

   @NonNull
   public final LayoutInputRowBinding orderFormValueInputRow;

   /**
    * Built in inflate from the included row and five of its children: one edit text, two icons and
    * three text views. All of them must be present inside that row, not merely somewhere under the
    * root.
    */
   @NonNull
   public final LayoutLabelRowBinding orderFormCharacteristicsLabelRow;

   /**
    * Built in inflate from the included row plus one edit text, one icon and two text views found
    * inside it. Unlike the two input rows, its constructor takes no extra number.
    */
   @NonNull
   public final LabeledValuesRow4Binding orderFormCharacteristicsValuesRow;

   /**
    * First of seven ImageButton fields that inflate finds one after another, running through
    * importantButton. A view of any other class under one of their ids fails the cast at that
    * point.
    */
   @NonNull
   public final ImageButton plusButton;

   @NonNull
   public final ImageButton minusButton;

   @NonNull
   public final ImageButton xButton;

   @NonNull
   public final ImageButton jButton;

   @NonNull
   public final ImageButton MessageButton;

   @NonNull
   public final ImageButton arButton;

   @NonNull
   public final ImageButton importantButton;

   @NonNull
   public final AppCompatImageView importantImageView;

   @NonNull
   public final ImageButton previousButton;

   @NonNull
   public final AppCompatTextView orderFormCouponVolOrAccrdInt;

   @NonNull
   public final AppCompatTextView orderFormCouponRate;

   @NonNull
   public final ColoredDoubleEditText orderFormCommissionRate;

   @NonNull
   public final AppCompatImageView orderFormCommissionInfoIcon;

   /**
    * A NestedScrollView that inflate requires. scrollView further down is a separate field, looked
    * up by name in the constructor, and can be null.
    */
   @NonNull
   public final NestedScrollView orderFormFormContainer;

   @NonNull
   public final ImageButton goToChartButton;

   @NonNull
   public final SwitchCompat orderSwitch;

   /**
    * Looked up between orderSwitch and LotButton in inflate. If more than one of these three is
    * absent, only the first in that order is named in the exception.
    */
   @NonNull
   public final AppCompatImageView orderFormBellIcon;

   @NonNull
   public final ImageButton LotButton;

   @NonNull
   public final AppCompatTextView orderFormCouponDate;

   @NonNull
   public final AppCompatTextView orderFormCouponSum;

   /**
    * A ColoredDoubleEditText, unlike etAmount, so the two amount fields do not share a type and
    * cannot be passed interchangeably to code that expects one of them.
    */
   @NonNull
   public final ColoredDoubleEditText etAmount1;

   @NonNull
   public final SwitchCompat orderFormRepoSwitch;

   @NonNull
   public final SwitchCompat orderFormNotificationsSwitch;

   @NonNull
   public final Group orderFormInfoGroup;

   @NonNull
   public final AppCompatTextView orderFormYield;

   @NonNull
   public final AppCompatTextView orderFormMaxProfitValue;

   @NonNull
   public final AppCompatTextView orderFormMaxProfit;

   @NonNull
   public final AppCompatTextView orderFormMaxLossValue;

   @NonNull
   public final AppCompatTextView orderFormMaxLoss;

   @NonNull
   public final AppCompatTextView orderFormBreakevenPrice;

   @NonNull
   public final AppCompatTextView orderFormRiskRatioValue;

   @NonNull
   public final AppCompatTextView orderFormRiskRatio;

   @NonNull
   public final AppCompatTextView orderFormApproxValue;

   @NonNull
   public final AppCompatTextView orderFormApprox;

   @NonNull
   public final AppCompatTextView orderFormLimitOrder;

   @NonNull
   public final AppCompatTextView orderFormLimitOrderValue;

   @NonNull
   public final ColoredDoubleEditText etTpPrice2;

   /**
    * First of eleven date text views. inflate also requires one text view between Date7 and Date8
    * and another between Date9 and Date10; neither is kept in a field.
    */
   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate1;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate2;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate3;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate4;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate5;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate6;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate7;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate8;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate9;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate10;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitDate11;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitValue1;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitValue2;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitValue3;

   /**
    * Comes before Value4 in the field list, the constructor parameters, the assignments and the
    * inflate lookups alike. Keep all four in step when reordering, because arguments are matched
    * by position.
    */
   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitValue5;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitValue4;

   @NonNull
   public final AppCompatTextView orderFormCouponRateOrProfitValue6;

   @NonNull
   public final AppCompatTextView orderFormMarketOrderValue;

   @NonNull
   public final AppCompatTextView orderFormMarketOrder;

   /**
    * A plain View that inflate looks up without a cast. It is kept next to orderFormSeparator,
    * which inflate does cast to ConstraintLayout.
    */
   @NonNull
   public final View orderFormSeparatorFirst;

   /**
    * Cast to ConstraintLayout in inflate, so the view under this id must be that class or a
    * subclass. Three other ids that inflate casts to ConstraintLayout are checked for presence
    * without being kept.
    */
   @NonNull
   public final ConstraintLayout orderFormSeparator;

   /**
    * inflate also requires five plain views looked up just before this one and two more just after
    * separatorView1. None of those seven is kept in a field.
    */
   @NonNull
   public final View separatorView;

   @NonNull
   public final View separatorView1;

   /**
    * The form views the order screens read, found by name in the constructor.
    */
   public final ImageButton backButton;
   /**
    * From here on, each field's type comes only from its declaration. findViewById is generic, so
    * the cast happens at the assignment in the constructor, and a view of another class under that
    * id throws ClassCastException there.
    */
   public final TextView typeTitle;
   public final TextView typeLabel;
   public final ImageView typeArrow;
   public final ImageButton menuButton;
   public final ImageButton shareButton;
   public final ImageButton deleteButton;
   public final ImageButton infoButton;
   public final ImageView infoIcon;
   public final TextView symbolLabel;
   public final TextView lastLabel;
   public final TextView changeLabel;
   public final AppCompatTextView percentLabel;
   public final TextView askLabel;
   public final TextView bidLabel;
   public final TextView openLabel;
   public final TextView closeLabel;
   public final AppCompatTextView volumeLabel;
   public final TextView marketCapLabel;
   public final TextView sectorLabel;
   public final TextView maturityLabel;
   public final TextView nominalLabel;
   public final TextView accruedLabel;
   public final TextView rateLabel;
   public final View topDivider;
   public final TextView accountTypeLabel;
   public final TextView txtNewOrderAccount;
   public final TextView accountInfoLabel;
   public final TextView balanceLabel;
   public final TextView txtNewOrderAvailable;
   public final TextView tvSecurityTypeTitle;
   public final TextView tvSecurityTypeValue;
   public final View dividerSecurityType;
   public final TextView tvOfferingPriceTitle;
   public final TextView tvOfferingPriceValue;
   public final View dividerOfferingPrice;
   public final LinearLayout countLotRow;
   /**
    * etNewOrderCountLot, etNewOrderQuantityValue and quantityInput are all looked up with the same
    * id in the constructor. They are three names for one view, so text set through one is read
    * back through the others.
    */
   public final ColoredDoubleEditText etNewOrderCountLot;
   public final ColoredDoubleEditText etNewOrderQuantityValue;
   public final ColoredDoubleEditText quantityInput;
   public final ColoredDoubleEditText etNewOrderAmount;
   public final LinearLayout priceRow;
   public final TextView txtNewOrderPriceTitle;
   public final ColoredDoubleEditText etNewOrderEditablePriceValue;
   public final AppCompatTextView txtNewOrderEditablePriceSymbol;
   public final TextView txtNewOrderPriceHint;
   public final TextView txtNewOrderPriceWithBalance;
   public final ImageView priceInfoIcon;
   public final ImageButton btnNewOrderPriceDecrease;
   public final ImageButton btnNewOrderPriceIncrease;
   public final TextView priceLabelText;
   public final TextView priceValueText;
   /**
    * limitInput, stopPriceInput and takeProfitInput are looked up by their own names. They are
    * separate from the etLimitPrice, etStopPrice and etTpPrice fields that inflate requires, and
    * each is null when the layout lacks its id.
    */
   public final ColoredDoubleEditText limitInput;
   public final ColoredDoubleEditText stopPriceInput;
   public final ColoredDoubleEditText takeProfitInput;
   public final LinearLayout layoutNewOrderActivation;
   public final TextView txtNewOrderActivationPriceTitle;
   public final ColoredDoubleEditText etNewOrderActivationPriceValue;
   public final AppCompatTextView txtNewOrderActivationPriceSymbol;
   public final LinearLayout layoutNewOrderStopPrice;
   public final ColoredDoubleEditText etNewOrderStopLimitValue;
   public final AppCompatTextView txtNewOrderStopLimitSymbol;
   public final LinearLayout layoutNewOrderCondition;
   public final TextView offsetLabel;
   public final ColoredDoubleEditText offsetValue;
   public final AppCompatTextView offsetSymbol;
   public final TextView spreadLabel;
   public final ColoredDoubleEditText spreadValue;
   public final AppCompatTextView spreadSymbol;
   public final TextView tvNewOrderEditableSumLabel;
   public final TextView txtNewOrderEditableSumTitle;
   public final ColoredDoubleEditText etNewOrderEditableSumValue;
   public final AppCompatTextView txtNewOrderEditableSumSymbol;
   public final ImageView imgClearEditableSum;
   public final ColoredDoubleEditText etNewOrderEditableCouponRateValue;
   public final AppCompatTextView txtNewOrderEditableCouponRateSymbol;
   public final ImageView ivNewOrderCouponRateInfo;
   /**
    * Found by name and not required, unlike the four switches that inflate checks. reminderSwitch
    * and notifySwitch below are the same, so each of these may be null.
    */
   public final SwitchCompat switchAnyCouponRate;
   public final ImageView ivNewOrderAnyRateInfo;
   public final ColoredDoubleEditText repoSumValue;
   public final AppCompatTextView repoSumSymbol;
   public final LinearLayout layoutNewOrderOptions;
   public final LinearLayout layoutNewOrderValidity;
   public final SwitchCompat reminderSwitch;
   public final SwitchCompat notifySwitch;
   public final TextView sumLabelText;
   public final TextView sumLabel;
   public final TextView sumTitleLabel;
   public final TextView sumValueLabel;
   public final TextView txtNewOrderSumTitle;
   public final TextView txtNewOrderSumValue;
   public final View viewNewOrderDividerSum;
   public final TextView feeValueLabel;
   public final TextView textViewCommissionDescription;
   public final ImageView ivNewOrderCommissionInfo;
   public final TextView totalTitleLabel;
   public final TextView totalValueLabel;
   public final TextView txtNewOrderTotalTitle;
   public final TextView txtNewOrderTotalValue;
   public final View viewNewOrderDividerTotal;
   public final View bottomSeparatorSum;
   public final View bottomSeparator;
   public final LinearLayout thirdRow;
   public final LinearLayout stopLossGroup;
   public final LinearLayout firstGroup;
   public final LinearLayout secondGroup;
   public final LinearLayout thirdGroup;
   public final LinearLayout fourthGroup;
   public final LinearLayout fifthGroup;
   public final LinearLayout sixthGroup;
   public final LinearLayout seventhGroup;
   public final LinearLayout tenthGroup;
   public final LinearLayout eleventhGroup;
   public final ImageButton clearButton;
   /**
    * Declared as Button, while btnNewOrderSubmit is declared as TextView. Any TextView subclass, a
    * Button included, passes the assignment to the latter.
    */
   public final Button submitButton;
   public final TextView btnNewOrderSubmit;
   public final LinearLayout footerLayout;
   /**
    * Separate from customKeyboard: that field is found by numeric id and null-checked in inflate,
    * while this one is found by name in the constructor and may be null.
    */
   public final CustomKeyboardView keyboardView;
   public final NestedScrollView scrollView;
   /**
    * Groups found by name. Unlike the Group fields that inflate requires, any of these is null
    * when the layout has no such id, and calling setVisibility on it would then throw
    * NullPointerException.
    */
   public final Group headerGroup;
   public final Group footerGroup;
   public final Group groupActivationPrice;
   public final Group groupAnyRate;
   public final Group groupArrow;
   public final Group groupCouponRate;
   public final Group groupEditablePrice;
   public final Group groupLeverage;
   public final Group groupNewOrderPrice;
   public final Group groupPrice;
   public final Group groupProfit;
   public final Group groupStopLimit;
   /**
    * Row bindings built in the constructor by handing the found view to each binding's static
    * bind. Unlike the four row bindings above, inflate does not check these rows or their
    * children.
    */
   public final LayoutBinding firstRow;
   public final LayoutBinding secondRow;
   public final IconTextBinding eighthGroup;
   public final IconTextBinding ninthGroup;
   public final LayoutOrderSummaryRowBinding summaryRow;
   public final LayoutOrderDetailsRowBinding detailsRow;
   public final LayoutRepoRateBinding repoRate;
   public final LayoutRepoSumBinding repoSum;
   /**
    * repoPeriod and repoReturnDate share the type LayoutRepoValueRowBinding, but each is bound to
    * its own included view under a different id.
    */
   public final LayoutRepoValueRowBinding repoPeriod;
   public final LayoutRepoValueRowBinding repoReturnDate;

   /**
    * Stores the views inflate found, then fills the remaining fields from rootView. The argument
    * order must match the call at the end of inflate one for one. Many arguments share a type, so
    * the Java type check would still accept a swap, and fields would then silently point at the
    * wrong views.
    */
   public OrderFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleTextView, @NonNull Group AutoGroup,
      @NonNull SwitchCompat autoSwitch, @NonNull AppCompatButton buyButton,
      @NonNull CustomKeyboardView customKeyboard, @NonNull View divider1, @NonNull View divider2,
      @NonNull ColoredDoubleEditText editText, @NonNull AppCompatEditText etAmount,
      @NonNull ColoredDoubleEditText etLimitPrice, @NonNull ColoredDoubleEditText etStopPrice,
      @NonNull ColoredDoubleEditText etTpPrice, @NonNull ColoredDoubleEditText etTpPrice1,
      @NonNull Group limitStopGroup, @NonNull ImageButton limitStopInfoBtn,
      @NonNull AppCompatTextView orderFormCommissionFull,
      @NonNull Group orderFormCouponRateGroup, @NonNull Group orderFormCouponTermGroup,
      @NonNull Group orderFormQuantityGroup, @NonNull Group orderFormPriceGroup,
      @NonNull Group orderFormStopGroup, @NonNull Group orderFormStopPriceGroup,
      @NonNull Group orderFormTakeProfitGroup, @NonNull Group orderFormStopLossGroup,
      @NonNull Group orderFormValueGroup, @NonNull Group orderFormLimitGroup,
      @NonNull Group orderFormCurrencyGroup,
      @NonNull AppCompatImageView orderFormPricePlusIcon,
      @NonNull AppCompatImageView orderFormLimitPlusIcon,
      @NonNull AppCompatImageView orderFormStopPlusIcon,
      @NonNull AppCompatImageView orderFormStopMinusIcon,
      @NonNull AppCompatImageView orderFormTakeProfitIcon,
      @NonNull AppCompatImageView orderFormStopLossIcon,
      @NonNull LayoutInputRowBinding orderFormPriceInputRow,
      @NonNull LayoutInputRowBinding orderFormValueInputRow,
      @NonNull LayoutLabelRowBinding orderFormCharacteristicsLabelRow,
      @NonNull LabeledValuesRow4Binding orderFormCharacteristicsValuesRow,
      @NonNull ImageButton plusButton, @NonNull ImageButton minusButton,
      @NonNull ImageButton xButton, @NonNull ImageButton jButton,
      @NonNull ImageButton MessageButton, @NonNull ImageButton arButton,
      @NonNull ImageButton importantButton, @NonNull AppCompatImageView importantImageView,
      @NonNull ImageButton previousButton, @NonNull AppCompatTextView orderFormCouponVolOrAccrdInt,
      @NonNull AppCompatTextView orderFormCouponRate,
      @NonNull ColoredDoubleEditText orderFormCommissionRate,
      @NonNull AppCompatImageView orderFormCommissionInfoIcon,
      @NonNull NestedScrollView orderFormFormContainer, @NonNull ImageButton goToChartButton,
      @NonNull SwitchCompat orderSwitch, @NonNull AppCompatImageView orderFormBellIcon,
      @NonNull ImageButton LotButton, @NonNull AppCompatTextView orderFormCouponDate,
      @NonNull AppCompatTextView orderFormCouponSum, @NonNull ColoredDoubleEditText etAmount1,
      @NonNull SwitchCompat orderFormRepoSwitch,
      @NonNull SwitchCompat orderFormNotificationsSwitch, @NonNull Group orderFormInfoGroup,
      @NonNull AppCompatTextView orderFormYield, @NonNull AppCompatTextView orderFormMaxProfitValue,
      @NonNull AppCompatTextView orderFormMaxProfit,
      @NonNull AppCompatTextView orderFormMaxLossValue,
      @NonNull AppCompatTextView orderFormMaxLoss,
      @NonNull AppCompatTextView orderFormBreakevenPrice,
      @NonNull AppCompatTextView orderFormRiskRatioValue,
      @NonNull AppCompatTextView orderFormRiskRatio,
      @NonNull AppCompatTextView orderFormApproxValue, @NonNull AppCompatTextView orderFormApprox,
      @NonNull AppCompatTextView orderFormLimitOrder,
      @NonNull AppCompatTextView orderFormLimitOrderValue,
      @NonNull ColoredDoubleEditText etTpPrice2,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate1,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate2,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate3,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate4,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate5,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate6,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate7,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate8,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate9,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate10,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitDate11,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitValue1,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitValue2,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitValue3,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitValue5,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitValue4,
      @NonNull AppCompatTextView orderFormCouponRateOrProfitValue6,
      @NonNull AppCompatTextView orderFormMarketOrderValue,
      @NonNull AppCompatTextView orderFormMarketOrder,
      @NonNull View orderFormSeparatorFirst, @NonNull ConstraintLayout orderFormSeparator,
      @NonNull View separatorView, @NonNull View separatorView1) {
    // These assignments only copy arguments. The lookups below read the rootView parameter, not
    // any field, so moving them above or below this block does not change what they find.
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.AutoGroup = AutoGroup;
    this.autoSwitch = autoSwitch;
    this.buyButton = buyButton;
    this.customKeyboard = customKeyboard;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.editText = editText;
    this.etAmount = etAmount;
    this.etLimitPrice = etLimitPrice;
    this.etStopPrice = etStopPrice;
    this.etTpPrice = etTpPrice;
    this.etTpPrice1 = etTpPrice1;
    this.limitStopGroup = limitStopGroup;
    this.limitStopInfoBtn = limitStopInfoBtn;
    this.orderFormCommissionFull = orderFormCommissionFull;
    this.orderFormCouponRateGroup = orderFormCouponRateGroup;
    this.orderFormCouponTermGroup = orderFormCouponTermGroup;
    this.orderFormQuantityGroup = orderFormQuantityGroup;
    this.orderFormPriceGroup = orderFormPriceGroup;
    this.orderFormStopGroup = orderFormStopGroup;
    this.orderFormStopPriceGroup = orderFormStopPriceGroup;
    this.orderFormTakeProfitGroup = orderFormTakeProfitGroup;
    this.orderFormStopLossGroup = orderFormStopLossGroup;
    this.orderFormValueGroup = orderFormValueGroup;
    this.orderFormLimitGroup = orderFormLimitGroup;
    this.orderFormCurrencyGroup = orderFormCurrencyGroup;
    this.orderFormPricePlusIcon = orderFormPricePlusIcon;
    this.orderFormLimitPlusIcon = orderFormLimitPlusIcon;
    this.orderFormStopPlusIcon = orderFormStopPlusIcon;
    this.orderFormStopMinusIcon = orderFormStopMinusIcon;
    this.orderFormTakeProfitIcon = orderFormTakeProfitIcon;
    this.orderFormStopLossIcon = orderFormStopLossIcon;
    this.orderFormPriceInputRow = orderFormPriceInputRow;
    this.orderFormValueInputRow = orderFormValueInputRow;
    this.orderFormCharacteristicsLabelRow = orderFormCharacteristicsLabelRow;
    this.orderFormCharacteristicsValuesRow = orderFormCharacteristicsValuesRow;
    this.plusButton = plusButton;
    this.minusButton = minusButton;
    this.xButton = xButton;
    this.jButton = jButton;
    this.MessageButton = MessageButton;
    this.arButton = arButton;
    this.importantButton = importantButton;
    this.importantImageView = importantImageView;
    this.previousButton = previousButton;
    this.orderFormCouponVolOrAccrdInt = orderFormCouponVolOrAccrdInt;
    this.orderFormCouponRate = orderFormCouponRate;
    this.orderFormCommissionRate = orderFormCommissionRate;
    this.orderFormCommissionInfoIcon = orderFormCommissionInfoIcon;
    this.orderFormFormContainer = orderFormFormContainer;
    this.goToChartButton = goToChartButton;
    this.orderSwitch = orderSwitch;
    this.orderFormBellIcon = orderFormBellIcon;
    this.LotButton = LotButton;
    this.orderFormCouponDate = orderFormCouponDate;
    this.orderFormCouponSum = orderFormCouponSum;
    this.etAmount1 = etAmount1;
    this.orderFormRepoSwitch = orderFormRepoSwitch;
    this.orderFormNotificationsSwitch = orderFormNotificationsSwitch;
    this.orderFormInfoGroup = orderFormInfoGroup;
    this.orderFormYield = orderFormYield;
    this.orderFormMaxProfitValue = orderFormMaxProfitValue;
    this.orderFormMaxProfit = orderFormMaxProfit;
    this.orderFormMaxLossValue = orderFormMaxLossValue;
    this.orderFormMaxLoss = orderFormMaxLoss;
    this.orderFormBreakevenPrice = orderFormBreakevenPrice;
    this.orderFormRiskRatioValue = orderFormRiskRatioValue;
    this.orderFormRiskRatio = orderFormRiskRatio;
    this.orderFormApproxValue = orderFormApproxValue;
    this.orderFormApprox = orderFormApprox;
    this.orderFormLimitOrder = orderFormLimitOrder;
    this.orderFormLimitOrderValue = orderFormLimitOrderValue;
    this.etTpPrice2 = etTpPrice2;
    this.orderFormCouponRateOrProfitDate1 = orderFormCouponRateOrProfitDate1;
    this.orderFormCouponRateOrProfitDate2 = orderFormCouponRateOrProfitDate2;
    this.orderFormCouponRateOrProfitDate3 = orderFormCouponRateOrProfitDate3;
    this.orderFormCouponRateOrProfitDate4 = orderFormCouponRateOrProfitDate4;
    this.orderFormCouponRateOrProfitDate5 = orderFormCouponRateOrProfitDate5;
    this.orderFormCouponRateOrProfitDate6 = orderFormCouponRateOrProfitDate6;
    this.orderFormCouponRateOrProfitDate7 = orderFormCouponRateOrProfitDate7;
    this.orderFormCouponRateOrProfitDate8 = orderFormCouponRateOrProfitDate8;
    this.orderFormCouponRateOrProfitDate9 = orderFormCouponRateOrProfitDate9;
    this.orderFormCouponRateOrProfitDate10 = orderFormCouponRateOrProfitDate10;
    this.orderFormCouponRateOrProfitDate11 = orderFormCouponRateOrProfitDate11;
    this.orderFormCouponRateOrProfitValue1 = orderFormCouponRateOrProfitValue1;
    this.orderFormCouponRateOrProfitValue2 = orderFormCouponRateOrProfitValue2;
    this.orderFormCouponRateOrProfitValue3 = orderFormCouponRateOrProfitValue3;
    this.orderFormCouponRateOrProfitValue5 = orderFormCouponRateOrProfitValue5;
    this.orderFormCouponRateOrProfitValue4 = orderFormCouponRateOrProfitValue4;
    this.orderFormCouponRateOrProfitValue6 = orderFormCouponRateOrProfitValue6;
    this.orderFormMarketOrderValue = orderFormMarketOrderValue;
    this.orderFormMarketOrder = orderFormMarketOrder;
    this.orderFormSeparatorFirst = orderFormSeparatorFirst;
    this.orderFormSeparator = orderFormSeparator;
    this.separatorView = separatorView;
    this.separatorView1 = separatorView1;
    // Each field from here is found by resource name under rootView with findViewById, which
    // returns null when no view has that id. None of these results is checked, so code that uses
    // them must allow for null.
    this.backButton = rootView.findViewById(R.id.backButton);
    this.typeTitle = rootView.findViewById(R.id.typeTitle);
    this.typeLabel = rootView.findViewById(R.id.typeLabel);
    this.typeArrow = rootView.findViewById(R.id.typeArrow);
    this.menuButton = rootView.findViewById(R.id.menuButton);
    this.shareButton = rootView.findViewById(R.id.shareButton);
    this.deleteButton = rootView.findViewById(R.id.deleteButton);
    this.infoButton = rootView.findViewById(R.id.infoButton);
    this.infoIcon = rootView.findViewById(R.id.infoIcon);
    this.symbolLabel = rootView.findViewById(R.id.symbolLabel);
    this.lastLabel = rootView.findViewById(R.id.lastLabel);
    this.changeLabel = rootView.findViewById(R.id.changeLabel);
    this.percentLabel = rootView.findViewById(R.id.percentLabel);
    this.askLabel = rootView.findViewById(R.id.askLabel);
    this.bidLabel = rootView.findViewById(R.id.bidLabel);
    this.openLabel = rootView.findViewById(R.id.openLabel);
    this.closeLabel = rootView.findViewById(R.id.closeLabel);
    this.volumeLabel = rootView.findViewById(R.id.volumeLabel);
    this.marketCapLabel = rootView.findViewById(R.id.marketCapLabel);
    this.sectorLabel = rootView.findViewById(R.id.sectorLabel);
    this.maturityLabel = rootView.findViewById(R.id.maturityLabel);
    this.nominalLabel = rootView.findViewById(R.id.nominalLabel);
    this.accruedLabel = rootView.findViewById(R.id.accruedLabel);
    this.rateLabel = rootView.findViewById(R.id.rateLabel);
    this.topDivider = rootView.findViewById(R.id.topDivider);
    this.accountTypeLabel = rootView.findViewById(R.id.accountTypeLabel);
    this.txtNewOrderAccount = rootView.findViewById(R.id.txtNewOrderAccount);
    this.accountInfoLabel = rootView.findViewById(R.id.accountInfoLabel);
    this.balanceLabel = rootView.findViewById(R.id.balanceLabel);
    this.txtNewOrderAvailable = rootView.findViewById(R.id.txtNewOrderAvailable);
    this.tvSecurityTypeTitle = rootView.findViewById(R.id.tvSecurityTypeTitle);
    this.tvSecurityTypeValue = rootView.findViewById(R.id.tvSecurityTypeValue);
    this.dividerSecurityType = rootView.findViewById(R.id.dividerSecurityType);
    this.tvOfferingPriceTitle = rootView.findViewById(R.id.tvOfferingPriceTitle);
    this.tvOfferingPriceValue = rootView.findViewById(R.id.tvOfferingPriceValue);
    this.dividerOfferingPrice = rootView.findViewById(R.id.dividerOfferingPrice);
    this.countLotRow = rootView.findViewById(R.id.countLotRow);
    this.etNewOrderCountLot = rootView.findViewById(R.id.etNewOrderCountLot);
    // Same id as the line above and the line below, so these three fields end up holding the very
    // same view object.
    this.etNewOrderQuantityValue = rootView.findViewById(R.id.etNewOrderCountLot);
    this.quantityInput = rootView.findViewById(R.id.etNewOrderCountLot);
    this.etNewOrderAmount = rootView.findViewById(R.id.etNewOrderAmount);
    this.priceRow = rootView.findViewById(R.id.priceRow);
    this.txtNewOrderPriceTitle = rootView.findViewById(R.id.txtNewOrderPriceTitle);
    this.etNewOrderEditablePriceValue = rootView.findViewById(R.id.etNewOrderEditablePriceValue);
    this.txtNewOrderEditablePriceSymbol = rootView.findViewById(R.id.txtNewOrderEditablePriceSymbol);
    this.txtNewOrderPriceHint = rootView.findViewById(R.id.txtNewOrderPriceHint);
    this.txtNewOrderPriceWithBalance = rootView.findViewById(R.id.txtNewOrderPriceWithBalance);
    this.priceInfoIcon = rootView.findViewById(R.id.priceInfoIcon);
    this.btnNewOrderPriceDecrease = rootView.findViewById(R.id.btnNewOrderPriceDecrease);
    this.btnNewOrderPriceIncrease = rootView.findViewById(R.id.btnNewOrderPriceIncrease);
    this.priceLabelText = rootView.findViewById(R.id.priceLabelText);
    this.priceValueText = rootView.findViewById(R.id.priceValueText);
    this.limitInput = rootView.findViewById(R.id.limitInput);
    this.stopPriceInput = rootView.findViewById(R.id.stopPriceInput);
    this.takeProfitInput = rootView.findViewById(R.id.takeProfitInput);
    this.layoutNewOrderActivation = rootView.findViewById(R.id.layoutNewOrderActivation);
    this.txtNewOrderActivationPriceTitle = rootView.findViewById(R.id.txtNewOrderActivationPriceTitle);
    this.etNewOrderActivationPriceValue = rootView.findViewById(R.id.etNewOrderActivationPriceValue);
    this.txtNewOrderActivationPriceSymbol = rootView.findViewById(R.id.txtNewOrderActivationPriceSymbol);
    this.layoutNewOrderStopPrice = rootView.findViewById(R.id.layoutNewOrderStopPrice);
    this.etNewOrderStopLimitValue = rootView.findViewById(R.id.etNewOrderStopLimitValue);
    this.txtNewOrderStopLimitSymbol = rootView.findViewById(R.id.txtNewOrderStopLimitSymbol);
    this.layoutNewOrderCondition = rootView.findViewById(R.id.layoutNewOrderCondition);
    this.offsetLabel = rootView.findViewById(R.id.offsetLabel);
    this.offsetValue = rootView.findViewById(R.id.offsetValue);
    this.offsetSymbol = rootView.findViewById(R.id.offsetSymbol);
    this.spreadLabel = rootView.findViewById(R.id.spreadLabel);
    this.spreadValue = rootView.findViewById(R.id.spreadValue);
    this.spreadSymbol = rootView.findViewById(R.id.spreadSymbol);
    this.tvNewOrderEditableSumLabel = rootView.findViewById(R.id.tvNewOrderEditableSumLabel);
    this.txtNewOrderEditableSumTitle = rootView.findViewById(R.id.txtNewOrderEditableSumTitle);
    this.etNewOrderEditableSumValue = rootView.findViewById(R.id.etNewOrderEditableSumValue);
    this.txtNewOrderEditableSumSymbol = rootView.findViewById(R.id.txtNewOrderEditableSumSymbol);
    this.imgClearEditableSum = rootView.findViewById(R.id.imgClearEditableSum);
    this.etNewOrderEditableCouponRateValue = rootView.findViewById(R.id.etNewOrderEditableCouponRateValue);
    this.txtNewOrderEditableCouponRateSymbol = rootView.findViewById(R.id.txtNewOrderEditableCouponRateSymbol);
    this.ivNewOrderCouponRateInfo = rootView.findViewById(R.id.ivNewOrderCouponRateInfo);
    this.switchAnyCouponRate = rootView.findViewById(R.id.switchAnyCouponRate);
    this.ivNewOrderAnyRateInfo = rootView.findViewById(R.id.ivNewOrderAnyRateInfo);
    this.repoSumValue = rootView.findViewById(R.id.repoSumValue);
    this.repoSumSymbol = rootView.findViewById(R.id.repoSumSymbol);
    this.layoutNewOrderOptions = rootView.findViewById(R.id.layoutNewOrderOptions);
    this.layoutNewOrderValidity = rootView.findViewById(R.id.layoutNewOrderValidity);
    this.reminderSwitch = rootView.findViewById(R.id.reminderSwitch);
    this.notifySwitch = rootView.findViewById(R.id.notifySwitch);
    this.sumLabelText = rootView.findViewById(R.id.sumLabelText);
    this.sumLabel = rootView.findViewById(R.id.sumLabel);
    this.sumTitleLabel = rootView.findViewById(R.id.sumTitleLabel);
    this.sumValueLabel = rootView.findViewById(R.id.sumValueLabel);
    this.txtNewOrderSumTitle = rootView.findViewById(R.id.txtNewOrderSumTitle);
    this.txtNewOrderSumValue = rootView.findViewById(R.id.txtNewOrderSumValue);
    this.viewNewOrderDividerSum = rootView.findViewById(R.id.viewNewOrderDividerSum);
    this.feeValueLabel = rootView.findViewById(R.id.feeValueLabel);
    this.textViewCommissionDescription = rootView.findViewById(R.id.textViewCommissionDescription);
    this.ivNewOrderCommissionInfo = rootView.findViewById(R.id.ivNewOrderCommissionInfo);
    this.totalTitleLabel = rootView.findViewById(R.id.totalTitleLabel);
    this.totalValueLabel = rootView.findViewById(R.id.totalValueLabel);
    this.txtNewOrderTotalTitle = rootView.findViewById(R.id.txtNewOrderTotalTitle);
    this.txtNewOrderTotalValue = rootView.findViewById(R.id.txtNewOrderTotalValue);
    this.viewNewOrderDividerTotal = rootView.findViewById(R.id.viewNewOrderDividerTotal);
    this.bottomSeparatorSum = rootView.findViewById(R.id.bottomSeparatorSum);
    this.bottomSeparator = rootView.findViewById(R.id.bottomSeparator);
    this.thirdRow = rootView.findViewById(R.id.thirdRow);
    this.stopLossGroup = rootView.findViewById(R.id.stopLossGroup);
    this.firstGroup = rootView.findViewById(R.id.firstGroup);
    this.secondGroup = rootView.findViewById(R.id.secondGroup);
    this.thirdGroup = rootView.findViewById(R.id.thirdGroup);
    this.fourthGroup = rootView.findViewById(R.id.fourthGroup);
    this.fifthGroup = rootView.findViewById(R.id.fifthGroup);
    this.sixthGroup = rootView.findViewById(R.id.sixthGroup);
    this.seventhGroup = rootView.findViewById(R.id.seventhGroup);
    this.tenthGroup = rootView.findViewById(R.id.tenthGroup);
    this.eleventhGroup = rootView.findViewById(R.id.eleventhGroup);
    this.clearButton = rootView.findViewById(R.id.clearButton);
    this.submitButton = rootView.findViewById(R.id.submitButton);
    this.btnNewOrderSubmit = rootView.findViewById(R.id.btnNewOrderSubmit);
    this.footerLayout = rootView.findViewById(R.id.footerLayout);
    this.keyboardView = rootView.findViewById(R.id.keyboardView);
    this.scrollView = rootView.findViewById(R.id.scrollView);
    this.headerGroup = rootView.findViewById(R.id.headerGroup);
    this.footerGroup = rootView.findViewById(R.id.footerGroup);
    this.groupActivationPrice = rootView.findViewById(R.id.groupActivationPrice);
    this.groupAnyRate = rootView.findViewById(R.id.groupAnyRate);
    this.groupArrow = rootView.findViewById(R.id.groupArrow);
    this.groupCouponRate = rootView.findViewById(R.id.groupCouponRate);
    this.groupEditablePrice = rootView.findViewById(R.id.groupEditablePrice);
    this.groupLeverage = rootView.findViewById(R.id.groupLeverage);
    this.groupNewOrderPrice = rootView.findViewById(R.id.groupNewOrderPrice);
    this.groupPrice = rootView.findViewById(R.id.groupPrice);
    this.groupProfit = rootView.findViewById(R.id.groupProfit);
    this.groupStopLimit = rootView.findViewById(R.id.groupStopLimit);
    // Each included row is found by name and passed straight to its binding's static bind. The
    // outer binding keeps only the returned child binding, not the row view itself.
    this.firstRow = LayoutBinding.bind(rootView.findViewById(R.id.firstRow));
    this.secondRow = LayoutBinding.bind(rootView.findViewById(R.id.secondRow));
    this.eighthGroup = IconTextBinding.bind(rootView.findViewById(R.id.eighthGroup));
    this.ninthGroup = IconTextBinding.bind(rootView.findViewById(R.id.ninthGroup));
    this.summaryRow = LayoutOrderSummaryRowBinding.bind(rootView.findViewById(R.id.summaryRow));
    this.detailsRow = LayoutOrderDetailsRowBinding.bind(rootView.findViewById(R.id.detailsRow));
    // The four repo rows follow the same pattern as the rows above: one name lookup under
    // rootView, then bind on that view.
    this.repoRate = LayoutRepoRateBinding.bind(rootView.findViewById(R.id.repoRate));
    this.repoSum = LayoutRepoSumBinding.bind(rootView.findViewById(R.id.repoSum));
    this.repoPeriod = LayoutRepoValueRowBinding.bind(rootView.findViewById(R.id.repoPeriod));
    this.repoReturnDate = LayoutRepoValueRowBinding.bind(rootView.findViewById(R.id.repoReturnDate));
  }

  /**
   * Builds the binding from a fresh inflation of the form layout. Every required view is looked up
   * and null-checked in a fixed order before the constructor runs, so a returned binding has all
   * of its constructor-argument fields set. The fields the constructor looks up by name are not
   * covered by these checks.
   */
  @NonNull
  public static OrderFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing false means parent only supplies layout params for the new root; it does not become
    // the root's parent. A null parent is allowed, and then the root's layout attributes from the
    // XML are not turned into LayoutParams.
    View rootView = inflater.inflate(2131558486, parent, false);
    // The first missing view is reported by the view it was looked up in:
    // the root or one of the included rows.
    View container = rootView;
    // id holds the last resource id tried. Every check sets id before its lookup, so the value
    // left when the block is exited is exactly the absent view's id. Example: if divider2's lookup
    // returns null, id still holds divider2's id, and that name goes into the exception.
    int id;
    // A labeled block used as a single exit. Every failed check breaks out of it, and the success
    // path returns from inside it, so the code after the block runs only when a view is absent.
    // Lookups stop at the first null: if divider1 and etStopPrice are both absent, only divider1
    // is reported, and etStopPrice is reported on a later run once divider1 exists.
    missingId: {
      id = 2131361846;
      // The cast happens before the null test. A view that is absent gives null and breaks out,
      // but a view of a different class under the same id throws ClassCastException here instead
      // of reaching the missing-view error.
      AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Views that only have to be present are null-checked without being kept.
      id = 2131361956;
      // The result is discarded, but the check still means the layout must contain this id, or
      // inflation stops here and names it.
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131361957;
      Group AutoGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (AutoGroup == null) {
        break missingId;
      }

      // The cast on a result that is only compared with null still has an effect: a view of the
      // wrong class under this id throws ClassCastException even though nothing is kept.
      id = 2131361958;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131361959;
      SwitchCompat autoSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = 2131361979;
      // Cast to AppCompatButton, so a plain Button under this id would fail the cast even though
      // the id is present.
      AppCompatButton buyButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = 2131362156;
      CustomKeyboardView customKeyboard = (CustomKeyboardView) ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      id = 2131362201;
      // A plain View lookup needs no cast, so any view class under this id passes; only absence
      // stops inflation.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131362202;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131362297;
      ColoredDoubleEditText editText = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131362298;
      AppCompatEditText etAmount = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = 2131362299;
      ColoredDoubleEditText etLimitPrice = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (etLimitPrice == null) {
        break missingId;
      }

      id = 2131362300;
      ColoredDoubleEditText etStopPrice = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (etStopPrice == null) {
        break missingId;
      }

      id = 2131362301;
      ColoredDoubleEditText etTpPrice = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTpPrice == null) {
        break missingId;
      }

      id = 2131362302;
      ColoredDoubleEditText etTpPrice1 = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTpPrice1 == null) {
        break missingId;
      }

      id = 2131362307;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362308;
      Group limitStopGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (limitStopGroup == null) {
        break missingId;
      }

      id = 2131362309;
      ImageButton limitStopInfoBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (limitStopInfoBtn == null) {
        break missingId;
      }

      id = 2131362310;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362311;
      AppCompatTextView orderFormCommissionFull = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCommissionFull == null) {
        break missingId;
      }

      id = 2131362363;
      if ((Group) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362364;
      Group orderFormCouponRateGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateGroup == null) {
        break missingId;
      }

      id = 2131362365;
      Group orderFormCouponTermGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponTermGroup == null) {
        break missingId;
      }

      id = 2131362366;
      Group orderFormQuantityGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormQuantityGroup == null) {
        break missingId;
      }

      id = 2131362370;
      Group orderFormPriceGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormPriceGroup == null) {
        break missingId;
      }

      id = 2131362371;
      Group orderFormStopGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormStopGroup == null) {
        break missingId;
      }

      id = 2131362374;
      Group orderFormStopPriceGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormStopPriceGroup == null) {
        break missingId;
      }

      id = 2131362381;
      Group orderFormTakeProfitGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormTakeProfitGroup == null) {
        break missingId;
      }

      id = 2131362388;
      Group orderFormStopLossGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormStopLossGroup == null) {
        break missingId;
      }

      id = 2131362389;
      Group orderFormValueGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormValueGroup == null) {
        break missingId;
      }

      id = 2131362394;
      Group orderFormLimitGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormLimitGroup == null) {
        break missingId;
      }

      id = 2131362397;
      Group orderFormCurrencyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCurrencyGroup == null) {
        break missingId;
      }

      id = 2131362400;
      if ((Group) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362449;
      AppCompatImageView orderFormPricePlusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormPricePlusIcon == null) {
        break missingId;
      }

      id = 2131362450;
      AppCompatImageView orderFormLimitPlusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormLimitPlusIcon == null) {
        break missingId;
      }

      id = 2131362451;
      AppCompatImageView orderFormStopPlusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormStopPlusIcon == null) {
        break missingId;
      }

      id = 2131362452;
      AppCompatImageView orderFormStopMinusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormStopMinusIcon == null) {
        break missingId;
      }

      id = 2131362453;
      AppCompatImageView orderFormTakeProfitIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormTakeProfitIcon == null) {
        break missingId;
      }

      id = 2131362454;
      AppCompatImageView orderFormStopLossIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormStopLossIcon == null) {
        break missingId;
      }

      // Included rows are checked at two levels: first the row itself under the root, then each of
      // its required children inside the row.
      id = 2131362460;
      View orderFormPriceInputRow = ViewBindings.findChildViewById(rootView, id);
      if (orderFormPriceInputRow == null) {
        break missingId;
      }
      // container now points at the row, so if one of the row's children is absent, the name is
      // resolved through the row view. Example: if the edit text inside this row is absent, id
      // holds that child's id, container is the row, and the exception names the child.
      container = orderFormPriceInputRow;
      id = 2131362291;
      // Children are searched from the row view, not from rootView, so a view with the same id
      // that sits elsewhere in the layout does not satisfy this check.
      ColoredDoubleEditText priceInputRowText =
          (ColoredDoubleEditText) ViewBindings.findChildViewById(orderFormPriceInputRow, id);
      if (priceInputRowText == null) {
        break missingId;
      }
      // This text view must exist inside the row but is not passed to the row binding. The binding
      // receives only the row root, the edit text and the trailing number.
      id = 2131363179;
      if ((AppCompatTextView) ViewBindings.findChildViewById(orderFormPriceInputRow, id) == null) {
        break missingId;
      }
      // The row root is cast to ConstraintLayout here, after its children have passed, so a row
      // whose root is another class throws ClassCastException at this point. The trailing 0 is the
      // only non-view argument that tells this row apart from the value row, which passes 1.
      LayoutInputRowBinding bindingOrderFormPriceInputRow = new LayoutInputRowBinding(
          (ConstraintLayout) orderFormPriceInputRow, priceInputRowText, 0);
      // Restoring container means later failures under the root are resolved through rootView
      // again. Without this step, an absent root-level view checked after this row would be named
      // through the row view instead.
      container = rootView;

      id = 2131362461;
      View orderFormValueInputRow = ViewBindings.findChildViewById(rootView, id);
      if (orderFormValueInputRow == null) {
        break missingId;
      }
      container = orderFormValueInputRow;
      id = 2131362292;
      ColoredDoubleEditText valueInputRowText =
          (ColoredDoubleEditText) ViewBindings.findChildViewById(orderFormValueInputRow, id);
      if (valueInputRowText == null) {
        break missingId;
      }
      id = 2131363182;
      if ((AppCompatTextView) ViewBindings.findChildViewById(orderFormValueInputRow, id) == null) {
        break missingId;
      }
      // Same construction as the price row, except that the last argument is 1 instead of 0.
      LayoutInputRowBinding bindingOrderFormValueInputRow = new LayoutInputRowBinding(
          (ConstraintLayout) orderFormValueInputRow, valueInputRowText, 1);
      container = rootView;

      id = 2131362462;
      View orderFormCharacteristicsLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (orderFormCharacteristicsLabelRow == null) {
        break missingId;
      }
      // The label row has five required children, and unlike the input rows, every one of them is
      // kept and passed to the row binding.
      container = orderFormCharacteristicsLabelRow;
      id = 2131362293;
      ColoredDoubleEditText labelRowText =
          (ColoredDoubleEditText) ViewBindings.findChildViewById(orderFormCharacteristicsLabelRow, id);
      if (labelRowText == null) {
        break missingId;
      }
      id = 2131362505;
      AppCompatImageView labelRowFirstIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(orderFormCharacteristicsLabelRow, id);
      if (labelRowFirstIcon == null) {
        break missingId;
      }
      id = 2131362506;
      AppCompatImageView labelRowSecondIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(orderFormCharacteristicsLabelRow, id);
      if (labelRowSecondIcon == null) {
        break missingId;
      }
      id = 2131363185;
      AppCompatTextView labelRowFirstLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(orderFormCharacteristicsLabelRow, id);
      if (labelRowFirstLabel == null) {
        break missingId;
      }
      id = 2131363186;
      AppCompatTextView labelRowSecondLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(orderFormCharacteristicsLabelRow, id);
      if (labelRowSecondLabel == null) {
        break missingId;
      }
      id = 2131363187;
      AppCompatTextView labelRowThirdLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(orderFormCharacteristicsLabelRow, id);
      if (labelRowThirdLabel == null) {
        break missingId;
      }
      // Receives the row root cast to ConstraintLayout, all five children in lookup order, and a
      // trailing 0. The children share types in pairs and triples, so their order here must match
      // the binding constructor.
      LayoutLabelRowBinding bindingOrderFormCharacteristicsLabelRow = new LayoutLabelRowBinding(
          (ConstraintLayout) orderFormCharacteristicsLabelRow, labelRowText, labelRowFirstIcon,
          labelRowSecondIcon, labelRowFirstLabel, labelRowSecondLabel, labelRowThirdLabel, 0);
      // Back to the root for the next row and the remaining checks.
      container = rootView;

      id = 2131362463;
      View orderFormCharacteristicsValuesRow = ViewBindings.findChildViewById(rootView, id);
      if (orderFormCharacteristicsValuesRow == null) {
        break missingId;
      }
      // The values row has four required children: one edit text, one icon and two text views, all
      // passed to its binding.
      container = orderFormCharacteristicsValuesRow;
      id = 2131362294;
      ColoredDoubleEditText valuesRowText =
          (ColoredDoubleEditText) ViewBindings.findChildViewById(orderFormCharacteristicsValuesRow, id);
      if (valuesRowText == null) {
        break missingId;
      }
      id = 2131362507;
      AppCompatImageView valuesRowIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(orderFormCharacteristicsValuesRow, id);
      if (valuesRowIcon == null) {
        break missingId;
      }
      id = 2131363189;
      AppCompatTextView valuesRowFirstLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(orderFormCharacteristicsValuesRow, id);
      if (valuesRowFirstLabel == null) {
        break missingId;
      }
      id = 2131363190;
      AppCompatTextView valuesRowSecondLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(orderFormCharacteristicsValuesRow, id);
      if (valuesRowSecondLabel == null) {
        break missingId;
      }
      // Unlike the other three row bindings built here, this constructor takes no trailing number;
      // the row root is again cast to ConstraintLayout.
      LabeledValuesRow4Binding bindingOrderFormCharacteristicsValuesRow =
          new LabeledValuesRow4Binding((ConstraintLayout) orderFormCharacteristicsValuesRow,
              valuesRowText, valuesRowIcon, valuesRowFirstLabel, valuesRowSecondLabel);
      // Reset before the plain root-level lookups resume.
      container = rootView;

      // The seven ImageButton lookups from here run back to back, so a layout missing several of
      // them is fixed one at a time, in this order.
      id = 2131362509;
      ImageButton plusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = 2131362510;
      ImageButton minusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = 2131362511;
      ImageButton xButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (xButton == null) {
        break missingId;
      }

      id = 2131362512;
      ImageButton jButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (jButton == null) {
        break missingId;
      }

      id = 2131362513;
      ImageButton MessageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (MessageButton == null) {
        break missingId;
      }

      id = 2131362514;
      ImageButton arButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (arButton == null) {
        break missingId;
      }

      id = 2131362515;
      ImageButton importantButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (importantButton == null) {
        break missingId;
      }

      id = 2131362646;
      AppCompatImageView importantImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (importantImageView == null) {
        break missingId;
      }

      id = 2131362647;
      ImageButton previousButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = 2131362648;
      AppCompatTextView orderFormCouponVolOrAccrdInt = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponVolOrAccrdInt == null) {
        break missingId;
      }

      id = 2131362649;
      AppCompatTextView orderFormCouponRate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRate == null) {
        break missingId;
      }

      id = 2131362650;
      ColoredDoubleEditText orderFormCommissionRate = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCommissionRate == null) {
        break missingId;
      }

      id = 2131362663;
      AppCompatImageView orderFormCommissionInfoIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCommissionInfoIcon == null) {
        break missingId;
      }

      id = 2131362796;
      // Cast to NestedScrollView, so the view under this id must be that class or a subclass.
      NestedScrollView orderFormFormContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormFormContainer == null) {
        break missingId;
      }

      // A presence-only check placed between the form container and the chart button; its position
      // decides which id is reported when several views are absent.
      id = 2131362837;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362838;
      ImageButton goToChartButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (goToChartButton == null) {
        break missingId;
      }

      id = 2131362839;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362840;
      SwitchCompat orderSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (orderSwitch == null) {
        break missingId;
      }

      id = 2131362870;
      AppCompatImageView orderFormBellIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormBellIcon == null) {
        break missingId;
      }

      id = 2131362871;
      ImageButton LotButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (LotButton == null) {
        break missingId;
      }

      id = 2131362872;
      AppCompatTextView orderFormCouponDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponDate == null) {
        break missingId;
      }

      id = 2131362873;
      AppCompatTextView orderFormCouponSum = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponSum == null) {
        break missingId;
      }

      id = 2131362874;
      ColoredDoubleEditText etAmount1 = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (etAmount1 == null) {
        break missingId;
      }

      id = 2131362900;
      SwitchCompat orderFormRepoSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (orderFormRepoSwitch == null) {
        break missingId;
      }

      id = 2131362901;
      SwitchCompat orderFormNotificationsSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (orderFormNotificationsSwitch == null) {
        break missingId;
      }

      id = 2131362921;
      Group orderFormInfoGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (orderFormInfoGroup == null) {
        break missingId;
      }

      id = 2131362961;
      AppCompatTextView orderFormYield = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormYield == null) {
        break missingId;
      }

      id = 2131363132;
      AppCompatTextView orderFormMaxProfitValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormMaxProfitValue == null) {
        break missingId;
      }

      id = 2131363133;
      AppCompatTextView orderFormMaxProfit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormMaxProfit == null) {
        break missingId;
      }

      id = 2131363154;
      AppCompatTextView orderFormMaxLossValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormMaxLossValue == null) {
        break missingId;
      }

      id = 2131363155;
      AppCompatTextView orderFormMaxLoss = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormMaxLoss == null) {
        break missingId;
      }

      id = 2131363159;
      AppCompatTextView orderFormBreakevenPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormBreakevenPrice == null) {
        break missingId;
      }

      id = 2131363160;
      AppCompatTextView orderFormRiskRatioValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormRiskRatioValue == null) {
        break missingId;
      }

      id = 2131363222;
      AppCompatTextView orderFormRiskRatio = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormRiskRatio == null) {
        break missingId;
      }

      id = 2131363230;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363231;
      AppCompatTextView orderFormApproxValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormApproxValue == null) {
        break missingId;
      }

      id = 2131363232;
      AppCompatTextView orderFormApprox = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormApprox == null) {
        break missingId;
      }

      id = 2131363233;
      AppCompatTextView orderFormLimitOrder = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormLimitOrder == null) {
        break missingId;
      }

      id = 2131363234;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363235;
      AppCompatTextView orderFormLimitOrderValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormLimitOrderValue == null) {
        break missingId;
      }

      id = 2131363236;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363237;
      ColoredDoubleEditText etTpPrice2 = (ColoredDoubleEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTpPrice2 == null) {
        break missingId;
      }

      id = 2131363238;
      AppCompatTextView orderFormCouponRateOrProfitDate1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate1 == null) {
        break missingId;
      }

      id = 2131363239;
      AppCompatTextView orderFormCouponRateOrProfitDate2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate2 == null) {
        break missingId;
      }

      id = 2131363240;
      AppCompatTextView orderFormCouponRateOrProfitDate3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate3 == null) {
        break missingId;
      }

      id = 2131363241;
      AppCompatTextView orderFormCouponRateOrProfitDate4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate4 == null) {
        break missingId;
      }

      id = 2131363242;
      AppCompatTextView orderFormCouponRateOrProfitDate5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate5 == null) {
        break missingId;
      }

      id = 2131363243;
      AppCompatTextView orderFormCouponRateOrProfitDate6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate6 == null) {
        break missingId;
      }

      id = 2131363244;
      AppCompatTextView orderFormCouponRateOrProfitDate7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate7 == null) {
        break missingId;
      }

      id = 2131363245;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363246;
      AppCompatTextView orderFormCouponRateOrProfitDate8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate8 == null) {
        break missingId;
      }

      id = 2131363247;
      AppCompatTextView orderFormCouponRateOrProfitDate9 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate9 == null) {
        break missingId;
      }

      id = 2131363248;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363249;
      AppCompatTextView orderFormCouponRateOrProfitDate10 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate10 == null) {
        break missingId;
      }

      id = 2131363250;
      AppCompatTextView orderFormCouponRateOrProfitDate11 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitDate11 == null) {
        break missingId;
      }

      id = 2131363251;
      AppCompatTextView orderFormCouponRateOrProfitValue1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitValue1 == null) {
        break missingId;
      }

      id = 2131363252;
      AppCompatTextView orderFormCouponRateOrProfitValue2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitValue2 == null) {
        break missingId;
      }

      id = 2131363253;
      AppCompatTextView orderFormCouponRateOrProfitValue3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitValue3 == null) {
        break missingId;
      }

      id = 2131363254;
      AppCompatTextView orderFormCouponRateOrProfitValue5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitValue5 == null) {
        break missingId;
      }

      id = 2131363255;
      AppCompatTextView orderFormCouponRateOrProfitValue4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitValue4 == null) {
        break missingId;
      }

      id = 2131363256;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363257;
      AppCompatTextView orderFormCouponRateOrProfitValue6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormCouponRateOrProfitValue6 == null) {
        break missingId;
      }

      id = 2131363258;
      AppCompatTextView orderFormMarketOrderValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormMarketOrderValue == null) {
        break missingId;
      }

      id = 2131363259;
      AppCompatTextView orderFormMarketOrder = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderFormMarketOrder == null) {
        break missingId;
      }

      // Cast to ConstraintLayout and kept nowhere: the view must both exist and be a
      // ConstraintLayout, or inflation stops here.
      id = 2131363275;
      if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363276;
      if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363277;
      View orderFormSeparatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFormSeparatorFirst == null) {
        break missingId;
      }

      id = 2131363286;
      ConstraintLayout orderFormSeparator = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (orderFormSeparator == null) {
        break missingId;
      }

      // Five presence-only checks in a row. Each uses a plain View lookup, so only the absence of
      // the id stops inflation.
      id = 2131363301;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363302;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363303;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363304;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363305;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363306;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = 2131363307;
      View separatorView1 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView1 == null) {
        break missingId;
      }

      id = 2131363308;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131363309;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // The last required check. Passing it means every required view exists, and control reaches
      // the return below.
      id = 2131363284;
      if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the four row arguments are the
      // child bindings built above, not the raw row views. The cast of rootView throws
      // ClassCastException if the layout's root is not a ConstraintLayout, and the constructor's
      // name lookups then run on this root.
      return new OrderFormBinding((ConstraintLayout) rootView, titleTextView, AutoGroup,
          autoSwitch, buyButton, customKeyboard, divider1, divider2, editText, etAmount,
          etLimitPrice, etStopPrice, etTpPrice, etTpPrice1, limitStopGroup, limitStopInfoBtn,
          orderFormCommissionFull, orderFormCouponRateGroup, orderFormCouponTermGroup,
          orderFormQuantityGroup, orderFormPriceGroup, orderFormStopGroup, orderFormStopPriceGroup,
          orderFormTakeProfitGroup, orderFormStopLossGroup, orderFormValueGroup, orderFormLimitGroup,
          orderFormCurrencyGroup,
          orderFormPricePlusIcon, orderFormLimitPlusIcon, orderFormStopPlusIcon,
          orderFormStopMinusIcon, orderFormTakeProfitIcon, orderFormStopLossIcon,
          bindingOrderFormPriceInputRow, bindingOrderFormValueInputRow,
          bindingOrderFormCharacteristicsLabelRow, bindingOrderFormCharacteristicsValuesRow,
          plusButton, minusButton, xButton, jButton, MessageButton, arButton, importantButton,
          importantImageView, previousButton, orderFormCouponVolOrAccrdInt, orderFormCouponRate,
          orderFormCommissionRate, orderFormCommissionInfoIcon, orderFormFormContainer,
          goToChartButton, orderSwitch, orderFormBellIcon, LotButton, orderFormCouponDate,
          orderFormCouponSum, etAmount1, orderFormRepoSwitch, orderFormNotificationsSwitch,
          orderFormInfoGroup, orderFormYield, orderFormMaxProfitValue, orderFormMaxProfit,
          orderFormMaxLossValue, orderFormMaxLoss, orderFormBreakevenPrice,
          orderFormRiskRatioValue, orderFormRiskRatio, orderFormApproxValue, orderFormApprox,
          orderFormLimitOrder, orderFormLimitOrderValue,
          etTpPrice2, orderFormCouponRateOrProfitDate1, orderFormCouponRateOrProfitDate2,
          orderFormCouponRateOrProfitDate3, orderFormCouponRateOrProfitDate4,
          orderFormCouponRateOrProfitDate5, orderFormCouponRateOrProfitDate6,
          orderFormCouponRateOrProfitDate7, orderFormCouponRateOrProfitDate8,
          orderFormCouponRateOrProfitDate9, orderFormCouponRateOrProfitDate10,
          orderFormCouponRateOrProfitDate11, orderFormCouponRateOrProfitValue1,
          orderFormCouponRateOrProfitValue2, orderFormCouponRateOrProfitValue3,
          orderFormCouponRateOrProfitValue5, orderFormCouponRateOrProfitValue4,
          orderFormCouponRateOrProfitValue6, orderFormMarketOrderValue, orderFormMarketOrder,
          orderFormSeparatorFirst, orderFormSeparator, separatorView, separatorView1);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package, type
    // and entry name using container's resources, and throws Resources.NotFoundException if that
    // id is not known there.
    String missingId = container.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resolved name, so an absent view shows up as a
    // crash during inflate rather than as a null field later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The same form, added to parent when attachToParent is true.
   */
  @NonNull
  public static OrderFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates without attaching first, so every required-view check runs before the root
    // joins any hierarchy. If a view is absent, the exception propagates and parent is left
    // unchanged.
    OrderFormBinding binding = inflate(inflater, parent);
    // When attachToParent is true, parent must be non-null, because addView on a null parent
    // throws NullPointerException. The root already carries layout params from inflating against
    // parent, and addView uses them.
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    // The same binding is returned whether or not the root was attached, so callers read views
    // through it either way.
    return binding;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type from View to ConstraintLayout, so callers get the root
    // already typed, without a cast.
    return rootView;
  }
}
