/*
 * Sorts rows that wrap a base order by their quote date and then their quote time, using the
 * static ActiveOrdersGenerator.compareDateTime for the actual comparison. The sortType given at
 * construction picks how each row's date and time are obtained. Types 1 and 2 read them only from
 * NegDealOrder or POSOrder orders, and count any other order as date 0 and time 0. Types 0 and 3,
 * and any other value, read every order's own date and time. The comparator is raw, so both
 * arguments must be BaseOrderWithInstrument or compare throws ClassCastException.
 */
package unnamed;

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.BaseOrder;
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder;
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder;
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument;
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersGenerator;

import java.util.Comparator;

public final class ActiveOrdersComparator implements Comparator {
    /**
     * Chosen once per comparator and read on every compare call, so one instance applies a single
     * mode to the whole sort.
     */
    public final int sortType;
    public final ActiveOrdersGenerator generator;

    public ActiveOrdersComparator(ActiveOrdersGenerator generator, int sortType) {
        this.sortType = sortType;
        this.generator = generator;
    }

    @Override
    public final int compare(Object o, Object o2) {
        int compareDateTime;
        int sortType = this.sortType;
        ActiveOrdersGenerator activeOrdersGenerator = this.generator;
        // The branch depends only on sortType, never on the elements, so all pairs in one sort are
        // compared the same way.
        switch (sortType) {
            case 0: {
                BaseOrderWithInstrument first = (BaseOrderWithInstrument) o;
                BaseOrderWithInstrument second = (BaseOrderWithInstrument) o2;
                BaseOrder firstOrder = first.getBaseOrder();
                BaseOrder secondOrder = second.getBaseOrder();
                // The arguments go as both dates and then both times, not as one order's pair
                // followed by the other's.
                compareDateTime = ActiveOrdersGenerator.compareDateTime(firstOrder.getQdate(), secondOrder.getQdate(), firstOrder.getQtime(), secondOrder.getQtime());
                break;
            }
            case 1: {
                BaseOrderWithInstrument first = (BaseOrderWithInstrument) o;
                BaseOrderWithInstrument second = (BaseOrderWithInstrument) o2;
                BaseOrder firstBase = first.getBaseOrder();
                // This tries NegDealOrder first, then POSOrder as a fallback; for any other order
                // type firstOrder ends up null.
                BaseOrder firstOrder = firstBase instanceof NegDealOrder ? (NegDealOrder) firstBase : null;
                if (firstOrder == null) {
                    BaseOrder firstFallback = first.getBaseOrder();
                    firstOrder = firstFallback instanceof POSOrder ? (POSOrder) firstFallback : null;
                }
                BaseOrder secondBase = second.getBaseOrder();
                BaseOrder secondOrder = secondBase instanceof NegDealOrder ? (NegDealOrder) secondBase : null;
                if (secondOrder == null) {
                    BaseOrder secondFallback = second.getBaseOrder();
                    secondOrder = secondFallback instanceof POSOrder ? (POSOrder) secondFallback : null;
                }
                int firstDate;
                int firstTime;
                // A null firstOrder fails both instanceof tests and lands in the middle branch.
                // For example, a NegDealOrder with date 7 and time 9 against an unmatched order
                // compares 7 with 0 and then 9 with 0.
                if (firstOrder instanceof NegDealOrder) {
                    firstDate = firstOrder.getQdate();
                    firstTime = firstOrder.getQtime();
                } else if (!(firstOrder instanceof POSOrder)) {
                    firstDate = 0;
                    firstTime = 0;
                } else {
                    firstDate = firstOrder.getQdate();
                    firstTime = firstOrder.getQtime();
                }
                // secondDate starts at 0, so the unmatched branch below only has to zero the time.
                int secondDate = 0;
                int secondTime;
                if (secondOrder instanceof NegDealOrder) {
                    secondDate = secondOrder.getQdate();
                    secondTime = secondOrder.getQtime();
                } else if (!(secondOrder instanceof POSOrder)) {
                    secondTime = 0;
                } else {
                    secondDate = secondOrder.getQdate();
                    secondTime = secondOrder.getQtime();
                }
                // The timestamps are normalised here, so compareDateTime never sees an order of a
                // type this branch doesn't read.
                compareDateTime = ActiveOrdersGenerator.compareDateTime(firstDate, secondDate, firstTime, secondTime);
                break;
            }
            // Runs the same type-filtered steps as case 1, giving the same result for the same
            // pair.
            case 2: {
                BaseOrderWithInstrument first = (BaseOrderWithInstrument) o;
                BaseOrderWithInstrument second = (BaseOrderWithInstrument) o2;
                BaseOrder firstBase = first.getBaseOrder();
                BaseOrder firstOrder = firstBase instanceof NegDealOrder ? (NegDealOrder) firstBase : null;
                if (firstOrder == null) {
                    BaseOrder firstFallback = first.getBaseOrder();
                    firstOrder = firstFallback instanceof POSOrder ? (POSOrder) firstFallback : null;
                }
                BaseOrder secondBase = second.getBaseOrder();
                BaseOrder secondOrder = secondBase instanceof NegDealOrder ? (NegDealOrder) secondBase : null;
                if (secondOrder == null) {
                    BaseOrder secondFallback = second.getBaseOrder();
                    secondOrder = secondFallback instanceof POSOrder ? (POSOrder) secondFallback : null;
                }
                int firstDate;
                int firstTime;
                if (firstOrder instanceof NegDealOrder) {
                    firstDate = firstOrder.getQdate();
                    firstTime = firstOrder.getQtime();
                } else if (!(firstOrder instanceof POSOrder)) {
                    firstDate = 0;
                    firstTime = 0;
                } else {
                    firstDate = firstOrder.getQdate();
                    firstTime = firstOrder.getQtime();
                }
                int secondDate = 0;
                int secondTime;
                if (secondOrder instanceof NegDealOrder) {
                    secondDate = secondOrder.getQdate();
                    secondTime = secondOrder.getQtime();
                } else if (!(secondOrder instanceof POSOrder)) {
                    secondTime = 0;
                } else {
                    secondDate = secondOrder.getQdate();
                    secondTime = secondOrder.getQtime();
                }
                compareDateTime = ActiveOrdersGenerator.compareDateTime(firstDate, secondDate, firstTime, secondTime);
                break;
            }
            // Reads each order's own date and time whatever its subtype, exactly as case 0 and the
            // default do.
            case 3: {
                BaseOrderWithInstrument first = (BaseOrderWithInstrument) o;
                BaseOrderWithInstrument second = (BaseOrderWithInstrument) o2;
                BaseOrder firstOrder = first.getBaseOrder();
                BaseOrder secondOrder = second.getBaseOrder();
                compareDateTime = ActiveOrdersGenerator.compareDateTime(firstOrder.getQdate(), secondOrder.getQdate(), firstOrder.getQtime(), secondOrder.getQtime());
                break;
            }
            default: {
                BaseOrderWithInstrument first = (BaseOrderWithInstrument) o;
                BaseOrderWithInstrument second = (BaseOrderWithInstrument) o2;
                BaseOrder firstOrder = first.getBaseOrder();
                BaseOrder secondOrder = second.getBaseOrder();
                compareDateTime = ActiveOrdersGenerator.compareDateTime(firstOrder.getQdate(), secondOrder.getQdate(), firstOrder.getQtime(), secondOrder.getQtime());
                break;
            }
        }
        return compareDateTime;
    }
}
