package unnamed;

import com.solnerix.basekmmcore.IService;
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType;
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService;
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart;
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor;
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber;
import com.solnerix.basekmmcore.transport.IBaseTransport;
import com.solnerix.basekmmcore.utils.market.MarketServiceUtilsKt;
import com.solnerix.basekmmcore.utils.market.SecModel;
import com.dorbero.invest.di.services.notifier.MainNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Resolves per-security parameters. A ParamSource registered under the parameter name takes
 * precedence over cachedValues, which are keyed by the class/security code followed directly by
 * the parameter name.
 */
public final class MarketParamStore
implements ServiceLifecycle,
SubscriberProvider {
    public final ICoroutineContextService coroutineContextService;
    public final MainNotifier notifier;
    public IBaseMessageProcessor processor;
    public CoroutineScopeWrapper scope;
    public final IBaseTransport transport;
    public final MarketService marketService;
    public final HashMap<String, ParamSource> paramHandlers;
    public final LinkedHashSet<String> dirtyKeys;
    public final HashMap<String, Double> cachedValues;
    public final ArrayList<CurDataStart> pendingMessages;
    public final ArrayList<String> pendingUpdates;

    public MarketParamStore(MarketService marketService, ICoroutineContextService ccs, IBaseTransport networkService, MainNotifier notifier) {
        KotlinRuntime.checkNotNullParameter(marketService, "marketService");
        KotlinRuntime.checkNotNullParameter(ccs, "ccs");
        KotlinRuntime.checkNotNullParameter(networkService, "networkService");
        this.marketService = marketService;
        this.coroutineContextService = ccs;
        this.transport = networkService;
        this.notifier = notifier;
        this.paramHandlers = new HashMap<>();
        this.dirtyKeys = new LinkedHashSet<>();
        this.cachedValues = new HashMap<>();
        this.pendingMessages = new ArrayList<>();
        this.pendingUpdates = new ArrayList<>();
        this.scope = CommonUtils.createScope(ccs.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE));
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
    public void init() {
        IService.DefaultImpls.init(this);
    }

    @Override
    public void killService() {
        // Unlike reset, this does not replace the cancelled scope. It also leaves the pending
        // lists and dirty keys untouched.
        AppUtils.cancelScope(this.scope);
        IBaseMessageProcessor iBaseMessageProcessor = this.processor;
        if (iBaseMessageProcessor != null) {
            iBaseMessageProcessor.stop();
        }
        // With the processor cleared, start() does nothing until setProcessor supplies a new one.
        this.processor = null;
        this.cachedValues.clear();
        this.paramHandlers.clear();
    }

    @Override
    public void reset() {
        // The cancelled scope is replaced with a fresh one on the Calculate context. Registered
        // handlers and the processor are kept, and only queued and cached data is dropped.
        AppUtils.cancelScope(this.scope);
        this.scope = CommonUtils.createScope(this.coroutineContextService.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE));
        this.pendingMessages.clear();
        this.pendingUpdates.clear();
        this.dirtyKeys.clear();
        this.cachedValues.clear();
    }

    @Override
    public void setProcessor(IBaseMessageProcessor iBaseMessageProcessor) {
        KotlinRuntime.checkNotNullParameter(iBaseMessageProcessor, "processor");
        this.processor = iBaseMessageProcessor;
    }

    @Override
    public void start() {
        IBaseMessageProcessor iBaseMessageProcessor = this.processor;
        if (iBaseMessageProcessor != null) {
            iBaseMessageProcessor.start();
        }
    }

    public final void unBookAll() {
        // The coroutine is launched on the Calculate context and this returns before it completes.
        KotlinRuntime.launch(this.scope, this.coroutineContextService.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE), 0, new UnBookAllCoroutine(this, null), 2);
    }

    public final void handleCurDataStart(CurDataStart curDataStart) {
        KotlinRuntime.checkNotNullParameter(curDataStart, "start");
        // The message is handled asynchronously, so callers must not assume its effects are
        // visible on return.
        KotlinRuntime.launch(this.scope, this.coroutineContextService.getContext((CoroutineContextType)CoroutineContextType.Calculate.INSTANCE), 0, new HandleCurDataStartCoroutine(curDataStart, this, null), 2);
    }

    public final String getCurrencyCode(SecModel secModel) {
        KotlinRuntime.checkNotNullParameter(secModel, "secModel");
        String ccode = secModel.getClassModel().getTradeClass().getCcode();
        // Lookup order is the "currencyid" handler, then the market service string, then an empty
        // string.
        ParamSource paramSource = this.paramHandlers.get("currencyid");
        if (paramSource != null) {
            String paramValue = paramSource.getParamValue(secModel);
            if (paramValue != null) {
                return paramValue;
            }
        }
        String paramValue;
        // The numeric lookup only acts as a presence check and its value is discarded. The string
        // is fetched only when a number exists.
        if (this.getParamDouble(ccode, secModel.getSec().getScode(), "currencyid") != null && (paramValue = ((MarketServiceImpl) this.marketService).findParamString(secModel, "currencyid")) != null) {
            return paramValue;
        }
        return "";
    }

    /**
     * Returns an empty string, never null, when the security is unknown or no source yields a
     * value.
     */
    public final String getParamValue(String ccode, String scode, String paramName) {
        CommonUtils.checkNotNullParameters(ccode, "ccode", scode, "scode", paramName, "paramName");
        MarketServiceImpl marketServiceImpl = (MarketServiceImpl) this.marketService;
        SecModel secModel = marketServiceImpl.getSecModel(ccode, scode);
        if (secModel != null) {
            String paramValue;
            ParamSource paramSource = this.paramHandlers.get(paramName);
            if (paramSource != null && (paramValue = paramSource.getParamValue(secModel)) != null) {
                return paramValue;
            }
            if (this.getParamDouble(ccode, scode, paramName) != null && (paramValue = marketServiceImpl.findParamString(secModel, paramName)) != null) {
                return paramValue;
            }
        }
        return "";
    }

    /**
     * Returns null for an unknown security. For parameters other than the two status names, it
     * also returns null when there is neither a handler nor a cached value.
     */
    public final Double getParamDouble(String ccode, String scode, String paramName) {
        CommonUtils.checkNotNullParameters(ccode, "ccode", scode, "scode", paramName, "paramName");
        SecModel secModel = ((MarketServiceImpl) this.marketService).getSecModel(ccode, scode);
        if (secModel == null) {
            return null;
        }
        // Status parameters fall back to 0.0 when nothing is known for them
        if (KotlinRuntime.areEqual(paramName, "tradingstatus") || KotlinRuntime.areEqual(paramName, "status")) {
            double d;
            ParamSource paramSource = this.paramHandlers.get(paramName);
            if (paramSource != null) {
                // A registered handler wins even when the cache holds a value for this key.
                d = paramSource.getParamDoubleValue(secModel);
            } else {
                Double cached = this.cachedValues.get(MarketServiceUtilsKt.makeCSCode(ccode, scode) + paramName);
                if (cached != null) {
                    return cached;
                }
                d = 0.0;
            }
            return d;
        }
        ParamSource paramSource = this.paramHandlers.get(paramName);
        // Here a missing cache entry stays null. There is no 0.0 fallback as there is for the
        // status parameters.
        Double d = paramSource != null ? Double.valueOf(paramSource.getParamDoubleValue(secModel)) : this.cachedValues.get(MarketServiceUtilsKt.makeCSCode(ccode, scode) + paramName);
        return d;
    }

    public final Double findFirstNonZeroDouble(String ccode, String scode, String ... paramNames) {
        KotlinRuntime.checkNotNullParameter(ccode, "ccode");
        KotlinRuntime.checkNotNullParameter(scode, "scode");
        // The mapping is lazy, so names are looked up one at a time in the given order. Names
        // after the first match are never queried.
        MappedSequence mapped = SequenceUtils.map(ArrayUtils.asSequence(paramNames), new ParamDoubleLookup(this, ccode, scode, 0));
        // Returns the first looked-up value that is neither null nor zero
        Iterator iterator = mapped.source.iterator();
        while (iterator.hasNext()) {
            Double value = (Double) mapped.transform.invoke(iterator.next());
            if (value != null && !KotlinRuntime.areEqual(value, 0.0)) {
                return value;
            }
        }
        // An empty name list, or all values null or zero, yields null.
        return null;
    }

    /**
     * The callback decides which looked-up values qualify. Returns the first accepted value in
     * paramName order, or null if none is accepted.
     */
    public final Double findParamDouble(SecModel secModel, ValueCallback valueCallback, String ... paramName) {
        KotlinRuntime.checkNotNullParameter(secModel, "secModel");
        KotlinRuntime.checkNotNullParameter(valueCallback, "filter");
        KotlinRuntime.checkNotNullParameter(paramName, "paramName");
        String ccode = CommonUtils.getCcode(secModel);
        String scode = secModel.getSec().getScode();
        // The varargs array is copied before it is wrapped in a sequence.
        String[] paramNames = Arrays.copyOf(paramName, paramName.length);
        KotlinRuntime.checkNotNullParameter(ccode, "ccode");
        KotlinRuntime.checkNotNullParameter(scode, "scode");
        KotlinRuntime.checkNotNullParameter(paramNames, "paramName");
        // Lookups stop at the first value the callback accepts.
        return (Double) SequenceUtils.firstOrNull(SequenceUtils.filter(SequenceUtils.map(ArrayUtils.asSequence(paramNames), new ParamDoubleLookup(this, ccode, scode, 1)), valueCallback));
    }
}
