/*
 * Answers per-security market parameter lookups and tracks current-data subscriptions. A lookup
 * first asks the ParamSource registered under the parameter name, then falls back to cachedValues,
 * whose keys join makeCSCode(ccode, scode) with the name. String lookups go to MarketService only
 * once a numeric value is known. CurDataStart messages are sent over the transport from coroutines
 * on the Calculate context and remembered, so unBookAll can send a matching CurDataStop for each.
 * reset swaps in a fresh scope and clears buffers and the cache, while killService cancels the
 * scope and drops the processor.
 */
package unnamed;

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType;
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService;
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart;
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStop;
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor;
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber;
import com.solnerix.basekmmcore.transport.IBaseTransport;
import com.solnerix.basekmmcore.utils.market.MarketServiceUtilsKt;
import com.solnerix.basekmmcore.utils.market.SecModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class MarketParamStore
implements MarketStreamService {
    public final ICoroutineContextService coroutineContextService;
    public final IMarketServiceNotifier notifier;
    public IBaseMessageProcessor processor;
    public CoroutineScope scope;
    public final IBaseTransport transport;
    public final MarketService marketService;
    /**
     * Parameter sources keyed by parameter name; a hit here wins over cachedValues in every
     * lookup.
     */
    public final HashMap<String, ParamSource> paramsByQuikName;
    public final LinkedHashSet<String> dirtyKeys;
    /**
     * Numeric fallback values keyed by makeCSCode(ccode, scode) followed directly by the parameter
     * name.
     */
    public final HashMap<String, Double> cachedValues;
    /**
     * Starts that have been sent but not yet stopped; added and drained only inside coroutines
     * launched on scope.
     */
    public final ArrayList<CurDataStart> pendingMessages;
    public final ArrayList<String> pendingUpdates;

    public MarketParamStore(MarketService marketService, ICoroutineContextService ccs, IBaseTransport networkService, IMarketServiceNotifier notifier) {
        Intrinsics.checkNotNullParameter(marketService, "marketService");
        Intrinsics.checkNotNullParameter(ccs, "ccs");
        Intrinsics.checkNotNullParameter(networkService, "networkService");
        this.marketService = marketService;
        this.coroutineContextService = ccs;
        this.transport = networkService;
        this.notifier = notifier;
        this.paramsByQuikName = new HashMap<>();
        this.dirtyKeys = new LinkedHashSet<>();
        this.cachedValues = new HashMap<>();
        this.pendingMessages = new ArrayList<>();
        this.pendingUpdates = new ArrayList<>();
        // The scope runs on the Calculate context, the same context every launch in this class
        // passes explicitly.
        this.scope = CoroutineScopeKt.CoroutineScope(ccs.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE));
    }

    @Override
    public CoroutineScope getScope() {
        return this.scope;
    }

    @Override
    public IBaseMessageSubscriber getSubscriber() {
        return this;
    }

    @Override
    public void killService() {
        // Cancelling first stops any unfinished send or unbook coroutines; the scope is not
        // replaced, so later launches are cancelled as well until reset builds a new one.
        CoroutineScopeKt.cancel(this.scope, null);
        IBaseMessageProcessor iBaseMessageProcessor = this.processor;
        if (iBaseMessageProcessor != null) {
            iBaseMessageProcessor.stop();
        }
        // With the reference cleared, start() does nothing until setProcessor supplies a processor
        // again.
        this.processor = null;
        this.cachedValues.clear();
        this.paramsByQuikName.clear();
    }

    @Override
    public void reset() {
        CoroutineScopeKt.cancel(this.scope, null);
        // A cancelled scope cannot run new work, so a fresh one is built on the same context; the
        // processor and paramsByQuikName are left untouched.
        this.scope = CoroutineScopeKt.CoroutineScope(this.coroutineContextService.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE));
        this.pendingMessages.clear();
        this.pendingUpdates.clear();
        this.dirtyKeys.clear();
        this.cachedValues.clear();
    }

    @Override
    public void setProcessor(IBaseMessageProcessor iBaseMessageProcessor) {
        Intrinsics.checkNotNullParameter(iBaseMessageProcessor, "processor");
        this.processor = iBaseMessageProcessor;
    }

    @Override
    public void start() {
        IBaseMessageProcessor iBaseMessageProcessor = this.processor;
        if (iBaseMessageProcessor != null) {
            iBaseMessageProcessor.start();
        }
    }

    @Override
    public final void unBookAll() {
        // The coroutine is launched on the Calculate context and this returns before it completes.
        // Every booked CurDataStart is stopped with a CurDataStop of the same securities and
        // parameters.
        BuildersKt.launch(this.scope, this.coroutineContextService.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
            for (CurDataStart start : this.pendingMessages) {
                this.transport.send(new CurDataStop(start.getSecurs(), start.getParams()));
            }
            // Clearing after the loop means a second unBookAll sends no duplicate stops.
            this.pendingMessages.clear();
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void handleCurDataStart(CurDataStart curDataStart) {
        Intrinsics.checkNotNullParameter(curDataStart, "start");
        // The message is handled asynchronously, so callers must not assume its effects are
        // visible on return. The start is kept until unBookAll stops it.
        BuildersKt.launch(this.scope, this.coroutineContextService.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
            // The start is sent before it is recorded, so if send throws the start is never
            // recorded and unBookAll sends no stop for it.
            this.transport.send(curDataStart);
            this.pendingMessages.add(curDataStart);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final String getCurrencyCode(SecModel secModel) {
        Intrinsics.checkNotNullParameter(secModel, "secModel");
        // The class code comes from the trade class of the security's class model, not from
        // getClassCode as in findParamDouble.
        String ccode = secModel.getClassModel().getTradeClass().getCcode();
        ParamSource paramSource = this.paramsByQuikName.get("currencyid");
        if (paramSource != null) {
            String paramValue = paramSource.getParamValue(secModel);
            if (paramValue != null) {
                return paramValue;
            }
        }
        String paramValue;
        // The string is fetched from MarketService only when getParamDouble returns non-null, that
        // is, when a ParamSource or a cached value exists for currencyid.
        if (this.getParamDouble(ccode, secModel.getSec().getScode(), "currencyid") != null && (paramValue = this.marketService.getParamString(secModel, "currencyid")) != null) {
            return paramValue;
        }
        // An empty string, not null, signals that no currency is known.
        return "";
    }

    @Override
    public final String getParam(String ccode, String scode, String paramName) {
        Intrinsics.checkNotNullParameter(ccode, "ccode");
        Intrinsics.checkNotNullParameter(scode, "scode");
        Intrinsics.checkNotNullParameter(paramName, "paramName");
        // An unknown ccode and scode pair skips both sources and yields an empty string.
        SecModel secModel = this.marketService.getSecModel(ccode, scode);
        if (secModel != null) {
            String paramValue;
            ParamSource paramSource = this.paramsByQuikName.get(paramName);
            if (paramSource != null && (paramValue = paramSource.getParamValue(secModel)) != null) {
                return paramValue;
            }
            if (this.getParamDouble(ccode, scode, paramName) != null && (paramValue = this.marketService.getParamString(secModel, paramName)) != null) {
                return paramValue;
            }
        }
        return "";
    }

    public final Double getParamDouble(String ccode, String scode, String paramName) {
        Intrinsics.checkNotNullParameter(ccode, "ccode");
        Intrinsics.checkNotNullParameter(scode, "scode");
        Intrinsics.checkNotNullParameter(paramName, "paramName");
        // Unknown securities yield null for every name, including the status ones.
        SecModel secModel = this.marketService.getSecModel(ccode, scode);
        if (secModel == null) {
            return null;
        }
        // Status parameters fall back to 0.0 when nothing is known for them
        if (Intrinsics.areEqual(paramName, "tradingstatus") || Intrinsics.areEqual(paramName, "status")) {
            double d;
            ParamSource paramSource = this.paramsByQuikName.get(paramName);
            if (paramSource != null) {
                d = paramSource.getParamDoubleValue(secModel);
            } else {
                // The cache key is makeCSCode's result with paramName appended, the same key shape
                // used by the non-status lookup below.
                Double cached = this.cachedValues.get(MarketServiceUtilsKt.makeCSCode(ccode, scode) + paramName);
                if (cached != null) {
                    return cached;
                }
                // Example: tradingstatus with no source and no cache entry returns 0.0, where any
                // other name would return null.
                d = 0.0;
            }
            return d;
        }
        ParamSource paramSource = this.paramsByQuikName.get(paramName);
        // Non-status names return null when neither a source nor a cache entry exists.
        return paramSource != null ? Double.valueOf(paramSource.getParamDoubleValue(secModel)) : this.cachedValues.get(MarketServiceUtilsKt.makeCSCode(ccode, scode) + paramName);
    }

    @Override
    public final Double findFirstNonZeroDouble(String ccode, String scode, String ... paramNames) {
        Intrinsics.checkNotNullParameter(ccode, "ccode");
        Intrinsics.checkNotNullParameter(scode, "scode");
        // Names are looked up one at a time in the given order. Names after the first match are
        // never queried.
        // Returns the first looked-up value that is neither null nor zero
        for (String paramName : paramNames) {
            Double value = this.getParamDouble(ccode, scode, paramName);
            // With names ("a", "b") where a resolves to 0.0 and b to 12.5, the loop skips a and
            // returns 12.5; an empty name list returns null.
            if (value != null && !Intrinsics.areEqual(value, 0.0)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public final Double findParamDouble(SecModel secModel, Function1<? super Double, Boolean> filter, String ... paramName) {
        Intrinsics.checkNotNullParameter(secModel, "secModel");
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(paramName, "paramName");
        // getParamDouble looks the SecModel up again from these codes, so a security that
        // MarketService cannot resolve gives null for each name.
        String ccode = secModel.getClassCode();
        String scode = secModel.getSec().getScode();
        // Each value, null included, is passed to the filter, so a filter that accepts null can
        // end the search with a null result; if no value passes, null is returned as well.
        for (String name : paramName) {
            Double value = this.getParamDouble(ccode, scode, name);
            if (filter.invoke(value)) {
                return value;
            }
        }
        return null;
    }
}
