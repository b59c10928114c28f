/*
 * Stores trade classes, each with its securities and parameters, in the TRADE_CLASS, SEC and PARAM
 * tables, and exchanges them as AddClasses messages through the BaseDBStorage contract. getItems
 * loads every class from all three tables, and read fetches one class by code inside a
 * transaction. create, update and addItem all write through persistClasses. delete drops each
 * listed class with the SEC and PARAM rows of its code, and deleteAll empties all three tables,
 * each statement followed by a notification carrying the same identifier.
 */
package unnamed;

import com.solnerix.basekmmcore.databaseservice.BaseDBStorage;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Param;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec;
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass;
import com.solnerix.basekmmcore.storageservice.IStorageNotifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class TradeClassStorage extends BaseDBStorage {
    public final TradeClassDatabase database;

    public TradeClassStorage(TradeClassDatabaseImpl database, ServiceThread serviceThread, IStorageNotifier notifier) {
        // 21000 is handed to BaseDBStorage together with the service thread and notifier.
        super(21000, serviceThread, notifier);
        this.database = database;
    }

    @Override
    public final List getItems() {
        // The constructor only accepts TradeClassDatabaseImpl, so this cast and the later ones
        // hold for every instance.
        TradeClassDatabaseImpl queries = (TradeClassDatabaseImpl) database;
        TradeClassRowMapper rowMapper = TradeClassRowMapper.INSTANCE;
        List rowList = CommonUtils.createQuery(-1302750576, queries.allTradeClassQueries, queries.driver,
                "GeneralDatabase.sq", "getAllTradeClass",
                "SELECT * FROM TRADE_CLASS ORDER BY CCODE", new TradeClassQueryMapper(rowMapper, 0)).executeAsList();
        // For each TRADE_CLASS row, SEC and PARAM are queried again, and the row keeps only the
        // rows of its own class code. Query cost therefore grows with the number of classes.
        for (Object row : rowList) {
            // Each class goes into the set from getItems_2 as its own AddClasses wrapping a
            // one-element list; the HashSet drops an entry equal to one already present.
            HashSet nameSet = getItems_2();
            TradeClass[] tradeClasses = new TradeClass[1];
            SecRowMapper secMapper = SecRowMapper.INSTANCE;
            List secList = CommonUtils.createQuery(-958378059, queries.allSecQueries, queries.driver,
                    "GeneralDatabase.sq", "getAllSec",
                    "SELECT * FROM SEC ORDER BY CCODE", new SecQueryMapper(secMapper, 0)).executeAsList();
            ParamRowMapper paramMapper = ParamRowMapper.INSTANCE;
            // createTradeClass keeps only the SEC and PARAM rows whose code matches this row, so
            // rows of other classes in the full lists are ignored.
            tradeClasses[0] = createTradeClass((TradeClassRow) row, secList,
                    CommonUtils.createQuery(-1881185551, queries.allParamQueries, queries.driver,
                            "GeneralDatabase.sq", "getAllParam",
                            "SELECT * FROM PARAM ORDER BY CCODE", new ParamQueryMapper(paramMapper, queries, 0)).executeAsList());
            // The one-element array becomes the list held by the AddClasses.
            ArrayList tradeClassList = CommonUtils.toArrayList(tradeClasses);
            nameSet.add(new AddClasses(null, tradeClassList));
        }
        return super.getItems();
    }

    @Override
    public final AddClasses read(Object... pathArgs) {
        // The first path argument is the class code; a non-String or null becomes an empty string,
        // and an empty argument array throws ArrayIndexOutOfBoundsException.
        Object objArg = pathArgs[0];
        String className = null;
        if (objArg instanceof String s) {
            className = s;
        }
        if (className == null) className = "";

        // Block kind 3 carries this storage and the code; transactionWithResult returns its value,
        // which is cast to TradeClass.
        TransactionBlock block = new TransactionBlock(3, this, className);
        TradeClass tradeClass = (TradeClass) database.transactionWithResult(false, block);

        // No matching class gives an AddClasses with an empty list rather than null; a match gives
        // a list of exactly one class.
        if (tradeClass == null) {
            return new AddClasses(null, new ArrayList<>());
        }

        return new AddClasses(null, CommonUtils.toArrayList(new TradeClass[]{tradeClass}));
    }

    @Override
    public final void create(Object element) {
        // Same behaviour as update.
        persistClasses((AddClasses) element);
    }

    @Override
    public final void addItem(Object item, String updateID) {
        AddClasses classes = (AddClasses) item;
        // The base storage records the item first, then the same object is written to the
        // database.
        super.addItem(classes, updateID);
        persistClasses(classes);
    }

    @Override
    public final void update(Object element) {
        persistClasses((AddClasses) element);
    }

    @Override
    public final void delete(Object item) {
        deleteClasses((AddClasses) item);
    }

    @Override
    public final void deleteAll() {
        TradeClassDatabaseImpl queries = (TradeClassDatabaseImpl) database;
        // Rows are deleted in the order PARAM, TRADE_CLASS, SEC, and each delete notifies with the
        // identifier of its own statement.
        DriverUtils.executeStatement(queries.driver, 2114001825, "DELETE FROM PARAM");
        queries.notifyQueries(2114001825, new QueryNotifier(queries, 5));
        DriverUtils.executeStatement(queries.driver, -1730162720, "DELETE FROM TRADE_CLASS");
        queries.notifyQueries(-1730162720, new QueryNotifier(queries, 7));
        DriverUtils.executeStatement(queries.driver, 980972645, "DELETE FROM SEC");
        queries.notifyQueries(980972645, new QueryNotifier(queries, 6));
    }

    public final void persistClasses(AddClasses addClasses) {
        // The write runs inside a database transaction; the block gets both the classes and this
        // storage.
        TransactionBlock block = new TransactionBlock(2, addClasses, this);
        ((TransactionRunner) database).transaction(false, block);
    }

    public final void deleteClasses(AddClasses addClasses) {
        // An empty class list deletes nothing. For each class, its TRADE_CLASS row is removed and
        // announced first, then the SEC and PARAM rows with the same code.
        for (TradeClass tradeClass : addClasses.getClassList()) {
            String tradeClassCCode = tradeClass.getCcode();
            TradeClassDatabaseImpl queries = (TradeClassDatabaseImpl) database;
            Integer identifier = 1288199529;
            StatementBinder binder = new StatementBinder(tradeClassCCode, 4);
            ((DatabaseDriver) queries.driver).execute(identifier, "DELETE FROM TRADE_CLASS WHERE CCODE = ?", binder);
            queries.notifyQueries(1288199529, new QueryNotifier(queries, 11));
            queries.deleteSecByTradeClassCCode(tradeClassCCode);
            queries.deleteParamByTradeClassCCode(tradeClassCCode);
        }
    }

    /**
     * Builds a TradeClass from one row. Only the given SEC and PARAM rows whose CCODE is the
     * row's class code are attached.
     */
    public static TradeClass createTradeClass(TradeClassRow tradeClassRow, List secList, List paramList) {
        TradeClass.Companion companion = TradeClass.Companion;
        // ccode is the receiver of equals below, so a null class code throws NullPointerException
        // as soon as either list has a row.
        String ccode = tradeClassRow.CCODE;
        String name = tradeClassRow.NAME;
        long id = tradeClassRow.ID;
        long openTime = tradeClassRow.OPEN_TIME;
        long closeTime = tradeClassRow.CLOSE_TIME;
        String currency = tradeClassRow.CURRENCY;

        ArrayList<Param> paramArrayList1 = new ArrayList<Param>();
        Iterator<ParamRow> iterator1 = paramList.iterator();
        while (iterator1.hasNext()) {
            ParamRow paramRow = iterator1.next();
            // For class code A and PARAM rows with codes A, B and A, two Params are built, in list
            // order.
            if (!ccode.equals(paramRow.CCODE)) continue;
            Param.Companion companion1 = Param.Companion;
            String cSCode = paramRow.CS_CODE;
            Param param;
            param = new Param(cSCode);
            param.setLongName(paramRow.LONG_NAME);
            param.setName(paramRow.NAME);
            param.setType(paramRow.TYPE);
            param.setFlags(paramRow.FLAGS);
            param.setScale(paramRow.SCALE);
            // A null ENUM_DESC becomes an empty list; otherwise the values are copied so the Param
            // does not share the row's list.
            param.setEnumDesc(new ArrayList<String>(paramRow.ENUM_DESC != null ? paramRow.ENUM_DESC : new ArrayList<String>()));
            paramArrayList1.add(param);
        }
        // Both result lists are fresh ArrayLists, so the TradeClass holds neither the filter
        // buffers nor the query lists.
        ArrayList paramList2 = new ArrayList<Param>(paramArrayList1);

        ArrayList<Sec> secArrayList = new ArrayList<Sec>();
        Iterator<SecurityInfo> iterator2 = secList.iterator();
        while (iterator2.hasNext()) {
            SecurityInfo secRow = iterator2.next();
            // SEC rows are kept when their countryCode field equals the class code, and they stay
            // in the order of the given list.
            if (!ccode.equals(secRow.countryCode)) continue;
            secArrayList.add(new Sec(
                    secRow.CS_CODE,
                    secRow.C_SCODE,
                    secRow.CLASS_CODE,
                    secRow.NAME,
                    secRow.MATURITY_DATE,
                    secRow.EXPIRATION_DATE,
                    secRow.PAR_VAL,
                    secRow.PAR_CURRENCY,
                    secRow.PAR_VAL_CURRENCY,
                    secRow.S_SHORT_NAME,
                    secRow.PRICE_ACCURACY,
                    secRow.N_SCO,
                    secRow.LOT_SIZE,
                    secRow.SEC_TYPE,
                    secRow.SEC_SUB_TYPE,
                    secRow.SEC_FLAGS,
                    secRow.Qty_scale,
                    secRow.ISIN,
                    secRow.REG_NUMBER,
                    secRow.SECOND_CURRENCY_CODE,
                    secRow.FIRST_CURRENCY_CODE));
        }
        ArrayList secList2 = new ArrayList<Sec>(secArrayList);

        int priceAccuracy = tradeClassRow.PRICE_ACCURACY;
        boolean multiInst = tradeClassRow.MULTI_INST;
        int clientPostAllowed = tradeClassRow.CLIENT_POST_ALLOWED;
        int nsEffective = tradeClassRow.NS_EFFECTIVE;
        int nominalAccount = tradeClassRow.NOMINAL_ACCOUNT;
        int secPlacement = tradeClassRow.SEC_PLACEMENT;
        int MAX_TRANSACTION_SIZE = tradeClassRow.MAX_TRANSACTION_SIZE;
        int MIN_TRANSACTION_SIZE = tradeClassRow.MIN_TRANSACTION_SIZE;
        int TRANSACTION_SIZE_STEP = tradeClassRow.TRANSACTION_SIZE_STEP;
        int cASH_ACCOUNT_TYPE = tradeClassRow.CASH_ACCOUNT_TYPE;
        int pRICE_ACCOUNT_TYPE = tradeClassRow.PRICE_ACCOUNT_TYPE;
        int tRANSACTION_CURRENCY_TYPE = tradeClassRow.TRANSACTION_CURRENCY_TYPE;
        long REPO_LIMIT = tradeClassRow.REPO_LIMIT;
        long REPO_SECOND_LIMIT = tradeClassRow.REPO_SECOND_LIMIT;
        int TMC_ID = tradeClassRow.TMC_ID;
        // The last three constructor arguments are the same constants for every row.
        return new TradeClass(ccode, name, id, openTime, closeTime, currency,
                paramList2, secList2, priceAccuracy, multiInst,
                clientPostAllowed, nsEffective, nominalAccount, secPlacement,
                MAX_TRANSACTION_SIZE, MIN_TRANSACTION_SIZE, TRANSACTION_SIZE_STEP, cASH_ACCOUNT_TYPE,
                pRICE_ACCOUNT_TYPE, tRANSACTION_CURRENCY_TYPE, REPO_LIMIT, REPO_SECOND_LIMIT,
                TMC_ID, 0, 8388608, null);
    }
}
