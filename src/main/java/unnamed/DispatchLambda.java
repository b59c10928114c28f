/*
 * One-argument function object whose branch number, fixed at construction, picks which of many
 * unrelated callbacks invoke runs, with receiver and context as the two captured values each
 * branch casts to its own types. Branches cover navigation option setup, writing and reading trade
 * classes in a SQL database, market parameter filtering, class and member resolution by name,
 * type-argument nullability mapping, cancellation cleanup and packet writing. invoke either
 * handles a case inline or delegates to resolveByName, persistTradeClasses or handleError, which
 * switch on branch a second time. A receiver, context or argument of the wrong type for the branch
 * surfaces as a ClassCastException at the cast.
 */
package unnamed;

import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Param;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass;
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec;
import com.solnerix.basekmmcore.quikmessages.sysmessages.ClassCache;
import com.solnerix.basekmmcore.utils.market.MarketServiceUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DispatchLambda extends Lambda implements Function1Type {
    /**
     * Decides what invoke does; the helper methods switch on it again and treat every value they
     * do not name as their default case, so branch 11 takes the lookup-holder path, branch 2 the
     * AddClasses path and branch 14 the emitter path.
     */
    public final int branch;
    /**
     * First captured object, cast differently per branch: for example a Destination in branch 0, a
     * ClassCacheList in 1, a TradeClassStorage in 3, a ClassScope in 6, a PacketWriter in the
     * default branch.
     */
    public final Object receiver;
    /**
     * Second captured object, cast per branch: the NavigationController in 0, a Map of ClassCache
     * values in 1, the class code String in 3, a ValueEntry array in 8, the Packet in the default
     * branch.
     */
    public final Object context;

    public DispatchLambda(int branch, Object receiver, Object context) {
        // Passes arity 1 to Lambda, matching the single-argument invoke.
        super(1);
        this.branch = branch;
        this.receiver = receiver;
        this.context = context;
    }

    /**
     * Resolves a class by name for branch 6 through a ClassScope, or for any other branch through
     * the entry map of a ClassLookupHolder; a name that matches nothing returns null.
     */
    public final ClassDescriptor resolveByName(PropertyName name) {
        ClassDescriptor result = null;
        switch (branch) {
            case 6: {
                CheckUtils.checkNotNullParameter(name, "name");
                ClassScope self = (ClassScope) receiver;
                // Source-declared inner names are checked first; only when absent are generated
                // names tried, then named values, so a name found in several sets resolves by the
                // first one.
                boolean declaredExists = ((Set) self.innerClassNames.invoke()).contains(name);
                ClassDescriptor value = self.descriptor;
                if (declaredExists) {
                    ResolveContext resolveContext = (ResolveContext) context;
                    ClassResolverBase classResolver = ((ResolverComponents) resolveContext.components).resolver;
                    ClassId ownerClassId = ClassIdUtils.getClassId(value);
                    // The owner must have a ClassId; a null id throws here before a child id can
                    // be derived.
                    CheckUtils.checkNotNull(ownerClassId);
                    ClassId innerClassId = ownerClassId.child(name);
                    ResolvedSource resolvedSource = self.source;
                    // Queries the resolver with the child id, the scope's source and kind 2; a
                    // null answer leaves the result null.
                    ResolvedValue resolvedSourceFound = classResolver.resolve(new ResolveQuery(innerClassId, resolvedSource, 2));
                    if (resolvedSourceFound != null) {
                        LocalClassDescriptor localClassDescriptor = new LocalClassDescriptor(resolveContext, value, resolvedSourceFound, null);
                        ((ResolverCache) ((ResolverComponents) resolveContext.components).cache).getClass();
                        result = localClassDescriptor;
                    }
                } else if (((Set) self.generatedClassNames.invoke()).contains(name)) {
                    ResolveContext resolveContext = (ResolveContext) context;
                    // The synthetic parts provider fills this collector with every class it
                    // generates for the name.
                    NestedCollector collector = new NestedCollector();
                    ((SyntheticPartsProvider) ((ResolverComponents) resolveContext.components).syntheticParts)
                            .generateNestedClass(resolveContext, value, name, collector);
                    BuiltList generated = CollectionHelpers.build(collector);
                    int size = generated.getSize();
                    // Zero generated classes gives null and exactly one is returned; two or more
                    // throw IllegalStateException listing them.
                    if (size != 0) {
                        if (size != 1) {
                            throw new IllegalStateException(("Multiple classes with same name are generated: " + generated).toString());
                        }
                        result = (ClassDescriptor) CollectionConversions.single(generated);
                    }
                } else {
                    // Last fallback: the named-values map; a name missing from it yields null.
                    EntrySource source = (EntrySource) ((Map) self.namedValues.invoke()).get(name);
                    if (source != null) {
                        ResolveContext resolveContext2 = (ResolveContext) context;
                        ScopeHolder holder = resolveContext2.getScope();
                        ScopeFunction fn = new ScopeFunction(self, 2);
                        ScopeWrapper wrapper = (ScopeWrapper) holder;
                        wrapper.getClass();
                        ScopeLambda scopeFunction = new ScopeLambda(wrapper, fn);
                        // Resolves through the scope with the annotations and source element
                        // derived from the entry, and a ScopeLambda built from the scope wrapper
                        // and ScopeFunction(self, 2).
                        result = ClassResolverUtils.resolveClass(resolveContext2.getScope(), self.descriptor, name, scopeFunction,
                                CheckUtils.resolveAnnotations(resolveContext2, source),
                                ((ReflectionSupport) ((ResolverComponents) resolveContext2.components).sourceFactory).sourceOf(source));
                    }
                }
                return result;
            }
            default: {
                CheckUtils.checkNotNullParameter(name, "name");
                ClassLookupHolder self = (ClassLookupHolder) receiver;
                // Default branch: a name absent from the holder's entries returns null; otherwise
                // it resolves through the holder's mapper with a ClassLookupFunction wrapping a
                // ClassLookupCall of kind 17.
                ClassLookupEntry found = (ClassLookupEntry) ((Map) self.entries).get(name);
                if (found != null) {
                    ClassLookupContext ctx = (ClassLookupContext) context;
                    result = ClassResolverUtils.resolveClass(ctx.outerContext.components.scope, ctx, name, (NameMapper) self.mapper,
                            new ClassLookupFunction(ctx.outerContext.components.scope, new ClassLookupCall(17, ctx, found)),
                            ScheduledAction.defaultImpl);
                }
                return result;
            }
        }
    }

    /**
     * Runs inside a database transaction: branch 1 rewrites the class cache table from the context
     * map, and any other branch writes each trade class of an AddClasses message together with its
     * securities and parameters.
     */
    public final void persistTradeClasses(TransactionScope transaction) {
        switch (branch) {
            case 1: {
                CheckUtils.checkNotNullParameter(transaction, "$this$transaction");
                ClassCacheList self = (ClassCacheList) receiver;
                ((TradeClassDatabase) self.database).clear();
                Iterable<ClassCache> $this$forEach$iv = ((Map) context).values();
                Iterator<ClassCache> it = $this$forEach$iv.iterator();
                while (it.hasNext()) {
                    Object element$iv = it.next();
                    ClassCache it2 = (ClassCache) element$iv;
                    String ccode = it2.getCcode();
                    long secs_hash = it2.getSecs_hash();
                    long pars_hash = it2.getPars_hash();
                    ((TradeClassDatabase) self.database).insertCache(secs_hash, pars_hash, ccode);
                }
                return;
            }
            default: {
                CheckUtils.checkNotNullParameter(transaction, "$this$transaction");
                AddClasses self = (AddClasses) receiver;
                Iterable $this$forEach$iv2 = self.getClassList();
                TradeClassStorage tradeClassStorage = (TradeClassStorage) context;
                // Each class is written on its own: its TRADE_CLASS row first, then its old SEC
                // and PARAM rows are deleted and the new ones inserted.
                for (Object element$iv2 : $this$forEach$iv2) {
                    TradeClass it3 = (TradeClass) element$iv2;
                    String ccode2 = it3.getCcode();
                    String firmID = it3.getFirmID();
                    long secs_hash2 = it3.getSecsHash();
                    long pars_hash2 = it3.getParsHash();
                    long common_behavior = it3.getCommonBehavior();
                    String cname = it3.getCname();
                    int isFutures = it3.isFutures();
                    boolean isOffering = it3.isOffering();
                    int isRepo = it3.isRepo();
                    int isNegot = it3.isNegot();
                    int isObligation = it3.isObligation();
                    int isCurrency = it3.isCurrency();
                    int enable_quotes = it3.getEnableQuotes();
                    int enable_tran = it3.getEnableTran();
                    int enable_stop = it3.getEnableStop();
                    int enable_stop_period = it3.getEnableStopPeriod();
                    int type = it3.getType();
                    int sub_type = it3.getSubType();
                    long perms = it3.getPerms();
                    int tran_available = it3.getTranAvailable();
                    int enable_limit = it3.getEnableLimit();
                    TradeClassDatabase tradeClassDatabase = (TradeClassDatabase) tradeClassStorage.database;
                    tradeClassDatabase.getClass();
                    // CCODE, FIRM_ID and CNAME must be non-null; a null from the message throws
                    // before this class's row is written.
                    CheckUtils.checkNotNullParameter(ccode2, "CCODE");
                    CheckUtils.checkNotNullParameter(firmID, "FIRM_ID");
                    CheckUtils.checkNotNullParameter(cname, "CNAME");
                    // Binds the 21 values in the column order of the INSERT OR REPLACE below; a
                    // row conflicting on a unique key is replaced instead of added twice.
                    ProfileInsertStatement iBuilder = new ProfileInsertStatement(
                            ccode2, firmID, secs_hash2, pars_hash2, common_behavior, cname,
                            isFutures, isOffering, isRepo, isNegot, isObligation, isCurrency,
                            enable_quotes, enable_tran, enable_stop, enable_stop_period,
                            type, sub_type, perms, tran_available, enable_limit);
                    ((SqlDriver) tradeClassDatabase.driver).execute(
                            Integer.valueOf(470985054),
                            "INSERT OR REPLACE INTO TRADE_CLASS(CCODE, FIRM_ID, SECS_HASH, PARAM_HASH, COMMON_BEHAVIOR, CNAME,\n"
                                    + "IS_FUTURES, IS_OFFERING, IS_REPO, IS_NEGOT, IS_OBLIGATION, IS_CURRENCY,\n"
                                    + "ENABLE_QUOTES, ENABLE_TRAN, ENABLE_STOP, ENABLE_STOP_PERIOD,\n"
                                    + "TYPE, SUB_TYPE, PERMS, TRAN_AVAILABLE, ENABLE_LIMIT)\n"
                                    + "VALUES (?,?,?,?,?,?,?,?,\n"
                                    + "?,?,?,?,?, ?,\n"
                                    + "?,?,?,?,\n"
                                    + "?, ?, ? )", iBuilder);
                    // Notifies with the same statement identifier that was passed to execute, so
                    // listeners registered for that statement are reached.
                    tradeClassDatabase.notifyQueries(470985054, new QueryListener(tradeClassDatabase, 3));
                    TradeClassDatabase tradeClassDatabase2 = (TradeClassDatabase) tradeClassStorage.database;
                    // Old security and parameter rows for this class code are deleted before the
                    // new lists are inserted, so entries missing from the message are not kept.
                    tradeClassDatabase2.deleteSecs(ccode2);
                    tradeClassDatabase2.deleteParams(ccode2);
                    DatabaseDriver driver = tradeClassDatabase2.driver;
                    // An empty security list leaves the class with no SEC rows after the delete
                    // above.
                    for (Sec it4 : it3.getSecList()) {
                        String scode = it4.getScode();
                        String base_scode = it4.getBaseSCode();
                        String base_ccode = it4.getBaseCCode();
                        String long_name = it4.getLongName();
                        int mat_date = it4.getMatDate();
                        int exp_date = it4.getExpDate();
                        double facevalue = it4.getFaceValue();
                        String faceunit = it4.getFaceUnit();
                        String trade_currency = it4.getTradeCurrency();
                        String sname = it4.getSname();
                        int scale = it4.getScale();
                        int step = it4.getStep();
                        int lot = it4.getLot();
                        int type2 = it4.getType();
                        int sub_type2 = it4.getSubType();
                        int spec_flags = it4.getSpecFlags();
                        int qty_scale = it4.getQtyScale();
                        String isin = it4.getIsin();
                        String reg_number = it4.getRegNumber();
                        String second_currcode = it4.getSecondCurrcode();
                        String first_currcode = it4.getFirstCurrcode();
                        // Only these six SEC fields are null-checked; base codes, face unit and
                        // currency codes may be null.
                        CheckUtils.checkNotNullParameter(scode, "SCODE");
                        CheckUtils.checkNotNullParameter(long_name, "LONG_NAME");
                        CheckUtils.checkNotNullParameter(trade_currency, "TRADE_CURRENCY");
                        CheckUtils.checkNotNullParameter(sname, "SNAME");
                        CheckUtils.checkNotNullParameter(isin, "ISIN");
                        CheckUtils.checkNotNullParameter(reg_number, "REG_NUMBER");
                        // Binds 22 values in the column order of the SEC insert below, with the
                        // class code of the owning trade class first.
                        SecRecord secRecord = new SecRecord(ccode2, scode, base_scode, base_ccode, long_name, mat_date, exp_date, facevalue,
                                faceunit, trade_currency, sname, scale, step, lot, type2, sub_type2, spec_flags,
                                qty_scale, isin, reg_number, second_currcode, first_currcode);
                        ((SqlDriver) driver).execute(
                                Integer.valueOf(-1623970649),
                                "INSERT OR REPLACE INTO SEC(CCODE, SCODE, BASE_SCODE, BASE_CCODE, LONG_NAME, MAT_DATE, EXP_DATE, FACE_VALUE,\n"
                                        + "FACE_UNIT, TRADE_CURRENCY, SNAME, SCALE, STEP, LOT, TYPE, SUB_TYPE, SPEC_FLAGS, QTY_SCALE, ISIN, REG_NUMBER, SECOND_CURRCODE, FIRST_CURRCODE)\n"
                                        + "VALUES (?,?,?,?,?,?,?,?,?,\n"
                                        + "?,?,?,?,?,?,?,?,?,?, ?, ?,?)", secRecord);
                        // Fired once per inserted security, with the identifier used for the SEC
                        // insert.
                        tradeClassDatabase2.notifyQueries(-1623970649, new QueryListener(tradeClassDatabase2, 2));
                    }
                    for (Param it5 : it3.getParamList()) {
                        String quik_name = it5.getQuikName();
                        String long_name2 = it5.getLongName();
                        String name2 = it5.getName();
                        int type3 = it5.getType();
                        long flags = it5.getFlags();
                        int scale2 = it5.getScale();
                        ArrayList<String> enum_desc = it5.getEnumDesc();
                        // Only QUIK_NAME, LONG_NAME and NAME are null-checked; the enum
                        // description list is handed to ParamRecord together with the database.
                        CheckUtils.checkNotNullParameter(quik_name, "QUIK_NAME");
                        CheckUtils.checkNotNullParameter(long_name2, "LONG_NAME");
                        CheckUtils.checkNotNullParameter(name2, "NAME");
                        ParamRecord paramRecord = new ParamRecord(ccode2, quik_name, long_name2, name2, type3, flags, scale2, enum_desc, tradeClassDatabase2);
                        ((SqlDriver) driver).execute(
                                Integer.valueOf(-1565537437),
                                "INSERT OR REPLACE INTO PARAM(CCODE, QUIK_NAME, LONG_NAME, NAME, TYPE, FLAGS, SCALE, ENUM_SESC)\n"
                                        + "VALUES (?,?,?,?,?,?,?,?)", paramRecord);
                        // Fired once per inserted parameter, with the identifier used for the
                        // PARAM insert.
                        tradeClassDatabase2.notifyQueries(-1565537437, new QueryListener(tradeClassDatabase2, 1));
                    }
                }
                return;
            }
        }
    }

    /**
     * Cancellation handler for branches 12 to 14; none of them reads the throwable.
     */
    public final void handleError(Throwable throwable) {
        switch (branch) {
            case 12: {
                ((JobLooper) receiver).handler.removeCallbacks((Runnable) context);
                return;
            }
            case 13: {
                CoroutineUtils coroutineUtils = (CoroutineUtils) (LinkedMarker) receiver;
                // Branch 13 cancels only while still active; an inactive receiver is left alone.
                if (coroutineUtils.isActive()) {
                    coroutineUtils.cancel(new CancelHandler((CompletionCallback) context));
                }
                return;
            }
            default: {
                ((BufferedEmitter) receiver).emit(context);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object p1) {
        switch (branch) {
            case 0: {
                // Branch 0 sets navigation options: enter and exit animations come from
                // ANIM_CONFIG, pop animations are forced to -1, and a pop-up to the graph's start
                // destination is added only when navigating into a different graph.
                NavOptionsScope $this$navOptions = (NavOptionsScope) p1;
                CheckUtils.checkNotNullParameter($this$navOptions, "$this$navOptions");
                NavConfigLambda animConfig = NavConfigLambda.ANIM_CONFIG;
                AnimBuilder animBuilder = new AnimBuilder();
                animConfig.invoke(animBuilder);
                NavOptionsTarget target = $this$navOptions.target;
                target.enterAnim = animBuilder.enter;
                target.exitAnim = animBuilder.exit;
                target.popEnterAnim = -1;
                target.popExitAnim = -1;
                boolean isToDifferentGraph = false;
                Destination destination = (Destination) receiver;
                // Only a DestinationGraph can count as a different graph; a plain destination
                // never adds a pop-up.
                if (destination instanceof DestinationGraph) {
                    int destinationId = Destination.ID;
                    CheckUtils.checkNotNullParameter(destination, "<this>");
                    // Walks the destination and its ancestors; if any equals the parent of the
                    // current destination, the current screen is already inside this graph and no
                    // pop-up is set. With no current destination the comparison is against null,
                    // so the target counts as a different graph.
                    GeneratedSequence parents = SequenceUtils.generate(destination, NavConfigLambda.PARENT_SELECTOR);
                    NavigationController controller = (NavigationController) context;
                    Iterator iterator = parents.iterator();
                    boolean flag = true;
                    while (iterator.hasNext()) {
                        Destination next = (Destination) iterator.next();
                        Destination current = controller.getCurrentDestination();
                        // the current destination lies inside this graph
                        if (CheckUtils.areEqual(next, current == null ? null : current.parent)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        isToDifferentGraph = true;
                    }
                }
                if (isToDifferentGraph) {
                    int graphId = DestinationGraph.ID;
                    // Pops up to the start destination of the controller's whole graph, with the
                    // inclusive flag taken from POP_UP_CONFIG.
                    int startId = GraphUtils.findStartDestination(((NavigationController) context).getGraph()).id;
                    NavConfigLambda popUpConfig = NavConfigLambda.POP_UP_CONFIG;
                    $this$navOptions.popUpToId = startId;
                    PopUpToBuilder builder = new PopUpToBuilder();
                    popUpConfig.invoke(builder);
                    $this$navOptions.popUpToInclusive = builder.inclusive;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Branches 1 and 2 share this call; persistTradeClasses uses branch 1 for the
                // cache rewrite and 2 for the AddClasses write.
                persistTradeClasses((TransactionScope) p1);
                return Unit.INSTANCE;
            }
            case 2: {
                persistTradeClasses((TransactionScope) p1);
                return Unit.INSTANCE;
            }
            case 3: {
                // Branch 3 loads one trade class by the code in context: the TRADE_CLASS row, then
                // its SEC and PARAM rows, merged by TradeClassStorage.combine; an unknown code
                // returns null without querying the child tables.
                CheckUtils.checkNotNullParameter((TransactionResultScope) p1, "$this$transactionWithResult");
                TradeClassStorage tradeClassStorage = (TradeClassStorage) receiver;
                ClassQueries queries = tradeClassStorage.database;
                String ccode = (String) context;
                TradeClassDatabase tradeClassDatabase = (TradeClassDatabase) queries;
                tradeClassDatabase.getClass();
                CheckUtils.checkNotNullParameter(ccode, "CCODE");
                // The trailing ClassQuery numbers select which query runs: 3 for the class row, 1
                // for securities and 0 for parameters.
                TradeClassRow tradeClassRow = (TradeClassRow) new ClassQuery(tradeClassDatabase, ccode, new TradeClassQueryMapper(TradeClassRowMapper.INSTANCE, 1), 3).executeAsOneOrNull();
                Object combined = null;
                if (tradeClassRow != null) {
                    TradeClassDatabase tradeClassDatabase2 = (TradeClassDatabase) tradeClassStorage.database;
                    tradeClassDatabase2.getClass();
                    List executeAsList = new ClassQuery(tradeClassDatabase2, ccode, new SecQueryMapper(SecRowMapper.INSTANCE, 1), 1).executeAsList();
                    tradeClassDatabase2.getClass();
                    List executeAsList2 = new ClassQuery(tradeClassDatabase2, ccode, new ParamQueryMapper(ParamRowMapper.INSTANCE, tradeClassDatabase2, 1), 0).executeAsList();
                    combined = TradeClassStorage.combine(tradeClassRow, executeAsList, executeAsList2);
                }
                return combined;
            }
            case 4: {
                CurDataStartSec it = (CurDataStartSec) p1;
                CheckUtils.checkNotNullParameter(it, "it");
                // Branch 4 is a filter predicate: true when makeCSCode(ccode, scode) followed by
                // the context string is not among the store's dirty keys.
                return !((MarketParamStore) receiver).dirtyKeys
                        .contains(MarketServiceUtilsKt.makeCSCode(it.getCcode(), it.getScode()) + (String) context);
            }
            case 5: {
                PropertyName name = (PropertyName) p1;
                // Branch 5 returns the property alone in a one-element list when the accessor name
                // equals its own; otherwise inherited members with that name come first, followed
                // by the declared ones.
                CheckUtils.checkNotNullParameter(name, "accessorName");
                CallableMember propertyDescriptor = (PropertyDescriptor) receiver;
                List listOf;
                if (CheckUtils.areEqual(propertyDescriptor.getName(), name)) {
                    listOf = CollectionHelpers.listOf(propertyDescriptor);
                } else {
                    ClassScope classScope = (ClassScope) context;
                    ArrayList declared = ClassScope.collectMembers(classScope, name);
                    listOf = CollectionConversions.plus(ClassScope.collectInheritedMembers(classScope, name), declared);
                }
                return listOf;
            }
            case 6: {
                // Branch 6 takes the ClassScope path of resolveByName.
                return resolveByName((PropertyName) p1);
            }
            case 7: {
                // Branch 7 finds a top-level class for the request: with a source it loads the
                // class by fully qualified name through the finder's class loader, otherwise it
                // searches by ClassId; Kotlin metadata is then deserialized, or a
                // LocalClassDescriptor is built from the source as a fallback.
                ResolveRequest request = (ResolveRequest) p1;
                CheckUtils.checkNotNullParameter(request, "request");
                ResolverHolder holder = (ResolverHolder) receiver;
                QualifiedName ownerFqName = holder.owner.fqName;
                PropertyName requestName = request.name;
                ClassId key = new ClassId(ownerFqName, requestName);
                ResolveContext context = (ResolveContext) this.context;
                ResolveContext parentContext = holder.context;
                ResolvedSource source = request.source;
                ClassFile classFile;
                if (source != null) {
                    ClassFinder classFinder = ((ResolverComponents) context.components).moduleResolver;
                    CheckUtils.checkNotNullParameter(((ResolverComponents) parentContext.components).deserialization.getModule().moduleInfo, "<this>");
                    MetadataVersion metadataVersion = MetadataVersion.INSTANCE;
                    ClassFinderImpl classFinderImpl = (ClassFinderImpl) classFinder;
                    classFinderImpl.getClass();
                    CheckUtils.checkNotNullParameter(metadataVersion, "jvmMetadataVersion");
                    String name2 = ((ResolvedValue) source).getFqName().asString();
                    // A class the loader cannot find, or one without Kotlin metadata, leaves
                    // classFile null and the result Unknown.
                    Class classForName = ReflectionUtils.findClass(classFinderImpl.loader, name2);
                    if (classForName != null) {
                        KotlinClassFile readKotlinClass = ReflectionSupport.createKotlinClass(classForName);
                        if (readKotlinClass != null) {
                            classFile = new ClassFile(readKotlinClass);
                        } else {
                            classFile = null;
                        }
                    } else {
                        classFile = null;
                    }
                } else {
                    ClassFinder classFinder2 = ((ResolverComponents) context.components).moduleResolver;
                    CheckUtils.checkNotNullParameter(((ResolverComponents) parentContext.components).deserialization.getModule().moduleInfo, "<this>");
                    MetadataVersion metadataVersion2 = MetadataVersion.INSTANCE;
                    classFile = ((ClassFinderImpl) classFinder2).find(key, metadataVersion2);
                }
                ClassInfoBase findClass = classFile != null ? classFile.info : null;
                ClassId classId = findClass != null ? ((KotlinClassFile) findClass).getClassId() : null;
                Object resolved = null;
                // A found class whose id is local or nested skips the rest and yields null; only a
                // missing id or a top-level id continues.
                if (classId == null || (!classId.isLocal() && !classId.isNested)) {
                    ResolveResult result = UnknownResult.INSTANCE;
                    if (findClass != null) {
                        KotlinClassFile kotlinClass = (KotlinClassFile) findClass;
                        // Kotlin class files of kind CLASS are deserialized; any other kind
                        // becomes NotFound, which ends with null and skips the source fallback.
                        if (kotlinClass.header.kind == ClassKind.CLASS) {
                            ComponentHolder deserialization = ((ResolverComponents) parentContext.components).deserialization;
                            deserialization.getClass();
                            ClassInfo classInfo = deserialization.lookupClass(findClass);
                            ClassDescriptor outerClassDescriptor;
                            // Without class info the result stays Unknown, so the source fallback
                            // below is tried.
                            if (classInfo == null) {
                                outerClassDescriptor = null;
                            } else {
                                ModuleComponents module = deserialization.getModule();
                                ClassId classId2 = kotlinClass.getClassId();
                                outerClassDescriptor = module.classDeserializer.deserializeClass(classId2, classInfo);
                            }
                            if (outerClassDescriptor != null) {
                                result = new FoundResult(outerClassDescriptor);
                            }
                        } else {
                            result = NotFoundResult.INSTANCE;
                        }
                    }
                    // Found returns its descriptor, NotFound returns null, Unknown falls back to
                    // the source, and any other result type throws WhenBranchException.
                    if (result instanceof FoundResult) {
                        resolved = ((FoundResult) result).value;
                    } else if (!(result instanceof NotFoundResult)) {
                        if (!(result instanceof UnknownResult)) {
                            throw new WhenBranchException(0);
                        }
                        if (source == null) {
                            // Without a request source, asks the resolver for the key with query
                            // kind 4.
                            source = ((ResolverComponents) context.components).resolver.resolve(new ResolveQuery(key, null, 4));
                        }
                        LookupMode[] modes = LookupMode.$VALUES;
                        QualifiedName fqName = source != null ? ((ResolvedValue) source).getFqName() : null;
                        // A root name has no parent and is excluded; for example a.b.C has parent
                        // a.b, which must equal the owner's fqName for a descriptor to be built.
                        if (fqName != null && !fqName.isRoot()) {
                            QualifiedName parentName = fqName.parent();
                            OwnerDescriptor owner = holder.owner;
                            // only classes declared directly in the owner's package
                            if (CheckUtils.areEqual(parentName, owner.fqName)) {
                                LocalClassDescriptor descriptor = new LocalClassDescriptor(context, owner, source, null);
                                ((ResolverCache) ((ResolverComponents) context.components).cache).getClass();
                                resolved = descriptor;
                            }
                        }
                    }
                }
                return resolved;
            }
            case 8: {
                // Branch 8 maps an id to a ValueEntry: the holder's map wins, then the context
                // array by index, else ValueEntry.EMPTY. With a 3-entry array and no map hit, id 2
                // returns entries[2] while 3 or -1 return EMPTY.
                int entryId = ((Number) p1).intValue();
                IndexHolder indexHolder = (IndexHolder) receiver;
                // A null holder or a null map skips straight to the array lookup.
                ValueEntry mapped = indexHolder != null && indexHolder.map != null ? (ValueEntry) indexHolder.map.get(entryId) : null;
                if (mapped != null) {
                    return mapped;
                }
                ValueEntry[] entries = (ValueEntry[]) context;
                boolean inRange = false;
                if (entryId >= 0) {
                    CheckUtils.checkNotNullParameter(entries, "<this>");
                    if (entryId <= entries.length - 1) {
                        inRange = true;
                    }
                }
                if (inRange) {
                    return entries[entryId];
                }
                return ValueEntry.EMPTY;
            }
            case 9: {
                // Branch 9 decides whether an annotation element counts: true at once for a
                // flagged NestedItem or when the holder kind is TYPE_PARAMETER_BOUNDS; otherwise
                // true only if TypeUtils.isTypeAlias holds for the context type and the element's
                // TARGET annotation lists TYPE.
                CheckUtils.checkNotNullParameter(p1, "$this$extractNullability");
                NullabilityHolder nullabilityHolder = (NullabilityHolder) receiver;
                TypeMarker typeMarker = ((TypeInfo) context).type;
                nullabilityHolder.getClass();
                FieldValue expectedField = (FieldValue) p1;
                if (expectedField instanceof ResolvedItem) {
                    ((ResolvedItem) expectedField).ensureResolved();
                }
                if (expectedField instanceof NestedItem) {
                    ((ResolverComponents) ((ResolveContext) nullabilityHolder.context).components).settings.getClass();
                    if (((NestedItem) expectedField).flag || (ParamKind) nullabilityHolder.kind == ParamKind.TYPE_PARAMETER_BOUNDS) {
                        return true;
                    }
                }
                boolean returnResult = false;
                if (typeMarker != null && TypeUtils.isTypeAlias((ItemWithAnnotations) typeMarker)) {
                    ValueHolder values = nullabilityHolder.getValues();
                    values.getClass();
                    Object findAnnotation = values.find(expectedField, ClassKeys.TARGET);
                    boolean hasTypeTarget = false;
                    // No TARGET annotation, or one with no values, leaves the result false.
                    if (findAnnotation != null) {
                        ArrayList with = values.collect(findAnnotation, false);
                        if (!with.isEmpty()) {
                            Iterator iterator3 = with.iterator();
                            while (iterator3.hasNext()) {
                                String targetName = (String) iterator3.next();
                                HashMap targetsByName = AnnotationTargets.BY_NAME;
                                // Targets are compared as plain strings; the first TYPE ends the
                                // loop.
                                if (CheckUtils.areEqual(targetName, "TYPE")) {
                                    hasTypeTarget = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (hasTypeTarget) {
                        ((ResolverComponents) ((ResolveContext) nullabilityHolder.context).components).settings.getClass();
                        returnResult = true;
                    }
                }
                return returnResult;
            }
            case 10: {
                // Branch 10 pairs a type's constructor parameters with its arguments, giving one
                // TypeInfo per pair; it returns null for a missing type, constructor or parameter
                // list, or, in strict mode, for an error type.
                TypeInfo it3 = (TypeInfo) p1;
                CheckUtils.checkNotNullParameter(it3, "it");
                NullabilityHolder nullabilityHolder = (NullabilityHolder) receiver;
                if (nullabilityHolder.strictMode) {
                    TypeMarker f = it3.type;
                    if (f != null && ((TypeChecker) context).isError(f)) {
                        return null;
                    }
                }
                TypeMarker f2 = it3.type;
                if (f2 == null) {
                    return null;
                }
                TypeParameterList typeConstructor = ((TypeChecker) context).typeConstructorOf(f2);
                if (typeConstructor == null) {
                    return null;
                }
                Iterable inlined$map$iv = ((TypeChecker) context).parametersOf(typeConstructor);
                if (inlined$map$iv == null) {
                    return null;
                }
                Iterable $this$map$iv2 = ((TypeChecker) context).argumentsOf(f2);
                Iterator it4 = inlined$map$iv.iterator();
                Iterator it5 = $this$map$iv2.iterator();
                // The loop stops at the shorter of the two sequences, so 2 parameters and 3
                // arguments give 2 results; the computed capacity only presizes the list.
                ArrayList destination$iv$iv = new ArrayList(Math.min(CollectionSizeUtils.collectionSizeOrDefault(inlined$map$iv, 10), CollectionSizeUtils.collectionSizeOrDefault($this$map$iv2, 10)));
                while (it4.hasNext() && it5.hasNext()) {
                    Object otherItem = it4.next();
                    ValueParameter argument = (ValueParameter) it5.next();
                    TypeArgument parameter = (TypeArgument) otherItem;
                    boolean starProjection = ((TypeChecker) context).isStarProjection(argument);
                    AnnotationsHolder qualifiers = it3.qualifiers;
                    TypeInfo result;
                    // A star projection has no type, so its entry keeps the outer qualifiers with
                    // a null type; otherwise the argument's own annotations are merged into the
                    // qualifiers.
                    if (starProjection) {
                        result = new TypeInfo(null, qualifiers, parameter);
                    } else {
                        ItemWithAnnotations argumentType = ((TypeChecker) context).typeOf(argument);
                        AnnotationResolverBase resolver = nullabilityHolder.getValues();
                        CheckUtils.checkNotNullParameter(argumentType, "<this>");
                        AnnotationsHolder merged = resolver.extractQualifiers(qualifiers, argumentType.getAnnotations());
                        result = new TypeInfo(argumentType, merged, parameter);
                    }
                    destination$iv$iv.add(result);
                }
                return destination$iv$iv;
            }
            case 12:
            case 13:
            case 14: {
                // Branches 12 to 14 delegate to handleError and always return Unit.
                handleError((Throwable) p1);
                return Unit.INSTANCE;
            }
            case 11: {
                // Branch 11 falls to the default, lookup-holder path of resolveByName.
                return resolveByName((PropertyName) p1);
            }
            default: {
                // Any other branch appends the packet's payload to the writer's buffer and records
                // its sequence as the last written; the emission argument is only null-checked.
                CheckUtils.checkNotNullParameter((Emission) p1, "it");
                PacketWriter writer = (PacketWriter) receiver;
                Packet packet = (Packet) context;
                ByteBlock payload = packet.payload;
                writer.getClass();
                CheckUtils.checkNotNullParameter(payload, "byteString");
                writer.getBuffer().write(payload);
                writer.lastSequence = packet.sequence;
                return Unit.INSTANCE;
            }
        }
    }
}
