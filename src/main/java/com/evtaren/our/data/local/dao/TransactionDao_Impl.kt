/*
 * Stores and reads sales records and their line items in a local SQLite database through Room,
 * turning each Transaction and TransactionItem into bound statement parameters and each result row
 * back into objects. Writes go through three adapters built once in the constructor and run inside
 * a transaction on a writable connection. One-shot reads run on a read-only connection, while list
 * screens get a Flow that Room re-queries whenever a watched table changes. Column positions in
 * every INSERT and UPDATE must stay in step with the bind order, and every row reader looks
 * columns up by name. Aggregate reads (daily totals, cash takings, best sellers) read their result
 * columns by position instead.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class TransactionDao_Impl(
  __db: RoomDatabase,
) : TransactionDao {
  /**
   * Holds the database that supplies connections to performSuspending and createFlow. No
   * connection is kept between calls; each call borrows one for the length of its block.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter for the transactions table. It is created once in init and reused by every
   * insertTransaction call, so its SQL text and its bind method must list the 28 columns in the
   * same order.
   */
  private val __insertAdapterOfTransaction: EntityInsertAdapter<Transaction>

  /**
   * Insert adapter for transaction_items, used by insertTransactionItems to write a whole list
   * through one prepared statement.
   */
  private val __insertAdapterOfTransactionItem: EntityInsertAdapter<TransactionItem>

  /**
   * Update adapter that rewrites every column of an existing transactions row, matched by id. It
   * is used by updateTransaction.
   */
  private val __updateAdapterOfTransaction: EntityDeleteOrUpdateAdapter<Transaction>
  /**
   * The constructor stores the database and builds the three adapters before any DAO method can
   * run. Each adapter exists once per DAO instance.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfTransaction = object : EntityInsertAdapter<Transaction>() {
      // INSERT OR REPLACE means a row whose id already exists is deleted and written again with
      // the new values rather than rejected. The nullif(?, 0) on the first parameter turns an id
      // of 0 into NULL, which makes SQLite assign the next rowid. For example, id 0 gives a fresh
      // id, while id 42 overwrites row 42.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `transactions` (`id`,`timestamp`,`subTotal`,`discountTotal`,`taxAmount`,`shippingCost`,`totalAmount`,`paymentMethod`,`paymentAmount`,`changeAmount`,`customerId`,`status`,`transactionType`,`pickupDate`,`shiftId`,`isSynced`,`orderType`,`tableNumber`,`isOnlineOrder`,`parentTransactionId`,`onlineOrderStatus`,`onlineReferenceCode`,`vehiclePlate`,`vehicleModel`,`vehicleMileage`,`mechanicName`,`serviceStatus`,`serviceNotes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds parameters 1 to 28 in the exact order of the column list above. Inserting, removing
      // or reordering one column means renumbering every later index here, or values land in the
      // wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: Transaction) {
        // Binding the raw id, 0 included, is what lets the nullif in the SQL choose between a
        // generated id and an explicit one.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
        statement.bindDouble(3, entity.subTotal)
        statement.bindDouble(4, entity.discountTotal)
        statement.bindDouble(5, entity.taxAmount)
        statement.bindDouble(6, entity.shippingCost)
        statement.bindDouble(7, entity.totalAmount)
        // paymentMethod, status and transactionType are non-null Strings and are always bound as
        // text. The read methods later compare them against literals such as 'Cash', 'PAID' and
        // 'PRE_ORDER', and those comparisons are case-sensitive.
        statement.bindText(8, entity.paymentMethod)
        statement.bindDouble(9, entity.paymentAmount)
        statement.bindDouble(10, entity.changeAmount)
        // Nullable fields are checked first and bound with bindNull when absent, so the column
        // holds SQL NULL rather than 0 or an empty string. The readers below rely on that, because
        // they restore null only when isNull reports it.
        val _tmpCustomerId: Long? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCustomerId)
        }
        statement.bindText(12, entity.status)
        statement.bindText(13, entity.transactionType)
        val _tmpPickupDate: Long? = entity.pickupDate
        if (_tmpPickupDate == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPickupDate)
        }
        val _tmpShiftId: Long? = entity.shiftId
        if (_tmpShiftId == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpShiftId)
        }
        // Booleans are stored as integers 1 or 0. getPendingOnlineOrders filters with
        // isOnlineOrder = 1, so writing true as any value other than 1 would drop the row from
        // that query.
        val _tmp: Long = if (entity.isSynced) 1L else 0L
        statement.bindLong(16, _tmp)
        val _tmpOrderType: String? = entity.orderType
        if (_tmpOrderType == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOrderType)
        }
        val _tmpTableNumber: String? = entity.tableNumber
        if (_tmpTableNumber == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpTableNumber)
        }
        val _tmp_1: Long = if (entity.isOnlineOrder) 1L else 0L
        statement.bindLong(19, _tmp_1)
        val _tmpParentTransactionId: Long? = entity.parentTransactionId
        if (_tmpParentTransactionId == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpParentTransactionId)
        }
        val _tmpOnlineOrderStatus: String? = entity.onlineOrderStatus
        if (_tmpOnlineOrderStatus == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpOnlineOrderStatus)
        }
        val _tmpOnlineReferenceCode: String? = entity.onlineReferenceCode
        if (_tmpOnlineReferenceCode == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpOnlineReferenceCode)
        }
        val _tmpVehiclePlate: String? = entity.vehiclePlate
        if (_tmpVehiclePlate == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpVehiclePlate)
        }
        val _tmpVehicleModel: String? = entity.vehicleModel
        if (_tmpVehicleModel == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpVehicleModel)
        }
        // vehicleMileage is an Int in the entity but is bound through bindLong after widening. The
        // readers narrow it back with toInt, so any value an Int can hold comes back unchanged.
        val _tmpVehicleMileage: Int? = entity.vehicleMileage
        if (_tmpVehicleMileage == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmpVehicleMileage.toLong())
        }
        val _tmpMechanicName: String? = entity.mechanicName
        if (_tmpMechanicName == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpMechanicName)
        }
        val _tmpServiceStatus: String? = entity.serviceStatus
        if (_tmpServiceStatus == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpServiceStatus)
        }
        // serviceNotes is the 28th and last parameter, matching the last placeholder in the VALUES
        // list.
        val _tmpServiceNotes: String? = entity.serviceNotes
        if (_tmpServiceNotes == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpServiceNotes)
        }
      }
    }
    this.__insertAdapterOfTransactionItem = object : EntityInsertAdapter<TransactionItem>() {
      // INSERT OR ABORT rejects an item whose non-zero id already exists with a constraint error
      // instead of replacing it. An id of 0 still becomes NULL through nullif and gets a generated
      // id.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `transaction_items` (`id`,`transactionId`,`variantId`,`productName`,`quantity`,`priceAtTransaction`,`capitalPriceAtTransaction`,`discount`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Binds the nine item columns in list order. transactionId is copied as given;
      // getItemsForTransaction finds items only by this value, so it must be the id of the parent
      // row, typically the value returned by insertTransaction.
      protected override fun bind(statement: SQLiteStatement, entity: TransactionItem) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.transactionId)
        statement.bindLong(3, entity.variantId)
        statement.bindText(4, entity.productName)
        // quantity and the price fields are Doubles, so fractional quantities such as 0.5 are
        // stored as written. getTopProducts later reads summed quantities as whole numbers.
        statement.bindDouble(5, entity.quantity)
        statement.bindDouble(6, entity.priceAtTransaction)
        statement.bindDouble(7, entity.capitalPriceAtTransaction)
        statement.bindDouble(8, entity.discount)
        // notes is the only nullable item column; absent notes are stored as NULL and read back as
        // null.
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotes)
        }
      }
    }
    this.__updateAdapterOfTransaction = object : EntityDeleteOrUpdateAdapter<Transaction>() {
      // Sets every column, including id itself, and matches the row by id through the 29th
      // placeholder. Because the same id is written back, the row's key does not change.
      protected override fun createQuery(): String = "UPDATE `transactions` SET `id` = ?,`timestamp` = ?,`subTotal` = ?,`discountTotal` = ?,`taxAmount` = ?,`shippingCost` = ?,`totalAmount` = ?,`paymentMethod` = ?,`paymentAmount` = ?,`changeAmount` = ?,`customerId` = ?,`status` = ?,`transactionType` = ?,`pickupDate` = ?,`shiftId` = ?,`isSynced` = ?,`orderType` = ?,`tableNumber` = ?,`isOnlineOrder` = ?,`parentTransactionId` = ?,`onlineOrderStatus` = ?,`onlineReferenceCode` = ?,`vehiclePlate` = ?,`vehicleModel` = ?,`vehicleMileage` = ?,`mechanicName` = ?,`serviceStatus` = ?,`serviceNotes` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Transaction) {
        // Parameters 1 to 28 repeat the insert binding order exactly. Position 1 rewrites id with
        // its own current value.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
        statement.bindDouble(3, entity.subTotal)
        statement.bindDouble(4, entity.discountTotal)
        statement.bindDouble(5, entity.taxAmount)
        statement.bindDouble(6, entity.shippingCost)
        statement.bindDouble(7, entity.totalAmount)
        statement.bindText(8, entity.paymentMethod)
        statement.bindDouble(9, entity.paymentAmount)
        statement.bindDouble(10, entity.changeAmount)
        // Nullable fields bind NULL when absent, so an update can clear a previously set value
        // such as customerId.
        val _tmpCustomerId: Long? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCustomerId)
        }
        statement.bindText(12, entity.status)
        statement.bindText(13, entity.transactionType)
        val _tmpPickupDate: Long? = entity.pickupDate
        if (_tmpPickupDate == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPickupDate)
        }
        val _tmpShiftId: Long? = entity.shiftId
        if (_tmpShiftId == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpShiftId)
        }
        // Booleans are written as 1 or 0 here too, keeping updated rows matchable by the
        // isOnlineOrder = 1 filter.
        val _tmp: Long = if (entity.isSynced) 1L else 0L
        statement.bindLong(16, _tmp)
        val _tmpOrderType: String? = entity.orderType
        if (_tmpOrderType == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOrderType)
        }
        val _tmpTableNumber: String? = entity.tableNumber
        if (_tmpTableNumber == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpTableNumber)
        }
        val _tmp_1: Long = if (entity.isOnlineOrder) 1L else 0L
        statement.bindLong(19, _tmp_1)
        val _tmpParentTransactionId: Long? = entity.parentTransactionId
        if (_tmpParentTransactionId == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpParentTransactionId)
        }
        val _tmpOnlineOrderStatus: String? = entity.onlineOrderStatus
        if (_tmpOnlineOrderStatus == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpOnlineOrderStatus)
        }
        val _tmpOnlineReferenceCode: String? = entity.onlineReferenceCode
        if (_tmpOnlineReferenceCode == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpOnlineReferenceCode)
        }
        val _tmpVehiclePlate: String? = entity.vehiclePlate
        if (_tmpVehiclePlate == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpVehiclePlate)
        }
        val _tmpVehicleModel: String? = entity.vehicleModel
        if (_tmpVehicleModel == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpVehicleModel)
        }
        val _tmpVehicleMileage: Int? = entity.vehicleMileage
        if (_tmpVehicleMileage == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmpVehicleMileage.toLong())
        }
        val _tmpMechanicName: String? = entity.mechanicName
        if (_tmpMechanicName == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpMechanicName)
        }
        val _tmpServiceStatus: String? = entity.serviceStatus
        if (_tmpServiceStatus == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpServiceStatus)
        }
        val _tmpServiceNotes: String? = entity.serviceNotes
        if (_tmpServiceNotes == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpServiceNotes)
        }
        // The WHERE clause uses the entity's id. For example, id 7 updates only row 7; if no row
        // has that id, nothing changes and no error is raised.
        statement.bindLong(29, entity.id)
      }
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction and returns the rowid of the row written.
   * For example, inserting with id 0 into a table whose highest id is 14 usually returns 15. That
   * returned id is what items need in transactionId.
   */
  public override suspend fun insertTransaction(transaction: Transaction): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTransaction.insertAndReturnId(_connection, transaction)
    _result
  }

  /**
   * All items are inserted inside one transaction, so if any item fails with ABORT the whole list
   * is rolled back and none are kept. An empty list writes nothing.
   */
  public override suspend fun insertTransactionItems(items: List<TransactionItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTransactionItem.insert(_connection, items)
  }

  /**
   * handle binds the entity and runs the UPDATE once. The count of changed rows is not returned,
   * so callers cannot tell a missing id from a successful update.
   */
  public override suspend fun updateTransaction(transaction: Transaction): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTransaction.handle(_connection, transaction)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time Room reports a change to
   * the transactions table. Each emission is a complete, freshly built list.
   */
  public override fun getAllTransactions(): Flow<List<Transaction>> {
    // Newest first by timestamp. Rows with equal timestamps come out in whatever order SQLite
    // produces.
    val _sql: String = "SELECT * FROM transactions ORDER BY timestamp DESC"
    // The false means each re-run reads without opening a transaction. The array names the only
    // table whose writes trigger a new emission.
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is prepared for each emission and closed in the finally block, so an
      // exception during mapping still releases it.
      try {
        // Column positions are looked up by name once, before the loop. SELECT * follows the
        // table's schema order, and getColumnIndexOrThrow throws if a listed column is missing. A
        // schema that lacks any of these 28 columns fails here instead of returning misread data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "subTotal")
        val _columnIndexOfDiscountTotal: Int = getColumnIndexOrThrow(_stmt, "discountTotal")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfShippingCost: Int = getColumnIndexOrThrow(_stmt, "shippingCost")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentAmount: Int = getColumnIndexOrThrow(_stmt, "paymentAmount")
        val _columnIndexOfChangeAmount: Int = getColumnIndexOrThrow(_stmt, "changeAmount")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfPickupDate: Int = getColumnIndexOrThrow(_stmt, "pickupDate")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfIsOnlineOrder: Int = getColumnIndexOrThrow(_stmt, "isOnlineOrder")
        val _columnIndexOfParentTransactionId: Int = getColumnIndexOrThrow(_stmt, "parentTransactionId")
        val _columnIndexOfOnlineOrderStatus: Int = getColumnIndexOrThrow(_stmt, "onlineOrderStatus")
        val _columnIndexOfOnlineReferenceCode: Int = getColumnIndexOrThrow(_stmt, "onlineReferenceCode")
        val _columnIndexOfVehiclePlate: Int = getColumnIndexOrThrow(_stmt, "vehiclePlate")
        val _columnIndexOfVehicleModel: Int = getColumnIndexOrThrow(_stmt, "vehicleModel")
        val _columnIndexOfVehicleMileage: Int = getColumnIndexOrThrow(_stmt, "vehicleMileage")
        val _columnIndexOfMechanicName: Int = getColumnIndexOrThrow(_stmt, "mechanicName")
        val _columnIndexOfServiceStatus: Int = getColumnIndexOrThrow(_stmt, "serviceStatus")
        val _columnIndexOfServiceNotes: Int = getColumnIndexOrThrow(_stmt, "serviceNotes")
        // An empty table produces an empty list, not null.
        val _result: MutableList<Transaction> = mutableListOf()
        // step advances one row and returns false after the last row, which ends the loop.
        while (_stmt.step()) {
          val _item: Transaction
          val _tmpId: Long
          // Non-null numeric columns are read directly. A NULL stored in one of them would read as
          // 0 rather than failing.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSubTotal: Double
          _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
          val _tmpDiscountTotal: Double
          _tmpDiscountTotal = _stmt.getDouble(_columnIndexOfDiscountTotal)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpShippingCost: Double
          _tmpShippingCost = _stmt.getDouble(_columnIndexOfShippingCost)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String
          // paymentMethod is read as non-null text to fit the entity's non-null String field.
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentAmount: Double
          _tmpPaymentAmount = _stmt.getDouble(_columnIndexOfPaymentAmount)
          val _tmpChangeAmount: Double
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount)
          // isNull is checked before reading because getLong on a NULL column returns 0. Without
          // the check, a missing customer could not be told apart from a customer with id 0.
          val _tmpCustomerId: Long?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpPickupDate: Long?
          if (_stmt.isNull(_columnIndexOfPickupDate)) {
            _tmpPickupDate = null
          } else {
            _tmpPickupDate = _stmt.getLong(_columnIndexOfPickupDate)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          // The stored integer is narrowed to Int and any non-zero value is taken as true. So 1
          // gives true, 0 gives false, and a stray 2 also gives true.
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpOrderType: String?
          if (_stmt.isNull(_columnIndexOfOrderType)) {
            _tmpOrderType = null
          } else {
            _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpIsOnlineOrder: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOnlineOrder).toInt()
          _tmpIsOnlineOrder = _tmp_1 != 0
          val _tmpParentTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfParentTransactionId)) {
            _tmpParentTransactionId = null
          } else {
            _tmpParentTransactionId = _stmt.getLong(_columnIndexOfParentTransactionId)
          }
          val _tmpOnlineOrderStatus: String?
          if (_stmt.isNull(_columnIndexOfOnlineOrderStatus)) {
            _tmpOnlineOrderStatus = null
          } else {
            _tmpOnlineOrderStatus = _stmt.getText(_columnIndexOfOnlineOrderStatus)
          }
          val _tmpOnlineReferenceCode: String?
          if (_stmt.isNull(_columnIndexOfOnlineReferenceCode)) {
            _tmpOnlineReferenceCode = null
          } else {
            _tmpOnlineReferenceCode = _stmt.getText(_columnIndexOfOnlineReferenceCode)
          }
          val _tmpVehiclePlate: String?
          if (_stmt.isNull(_columnIndexOfVehiclePlate)) {
            _tmpVehiclePlate = null
          } else {
            _tmpVehiclePlate = _stmt.getText(_columnIndexOfVehiclePlate)
          }
          val _tmpVehicleModel: String?
          if (_stmt.isNull(_columnIndexOfVehicleModel)) {
            _tmpVehicleModel = null
          } else {
            _tmpVehicleModel = _stmt.getText(_columnIndexOfVehicleModel)
          }
          // Mileage is read as a Long and narrowed with toInt, reversing the widening done when it
          // was bound.
          val _tmpVehicleMileage: Int?
          if (_stmt.isNull(_columnIndexOfVehicleMileage)) {
            _tmpVehicleMileage = null
          } else {
            _tmpVehicleMileage = _stmt.getLong(_columnIndexOfVehicleMileage).toInt()
          }
          val _tmpMechanicName: String?
          if (_stmt.isNull(_columnIndexOfMechanicName)) {
            _tmpMechanicName = null
          } else {
            _tmpMechanicName = _stmt.getText(_columnIndexOfMechanicName)
          }
          val _tmpServiceStatus: String?
          if (_stmt.isNull(_columnIndexOfServiceStatus)) {
            _tmpServiceStatus = null
          } else {
            _tmpServiceStatus = _stmt.getText(_columnIndexOfServiceStatus)
          }
          val _tmpServiceNotes: String?
          if (_stmt.isNull(_columnIndexOfServiceNotes)) {
            _tmpServiceNotes = null
          } else {
            _tmpServiceNotes = _stmt.getText(_columnIndexOfServiceNotes)
          }
          // Arguments are passed by position, so their order must match the Transaction
          // constructor exactly. Adding a field to the entity means adding both its column lookup
          // and its position here.
          _item = Transaction(_tmpId,_tmpTimestamp,_tmpSubTotal,_tmpDiscountTotal,_tmpTaxAmount,_tmpShippingCost,_tmpTotalAmount,_tmpPaymentMethod,_tmpPaymentAmount,_tmpChangeAmount,_tmpCustomerId,_tmpStatus,_tmpTransactionType,_tmpPickupDate,_tmpShiftId,_tmpIsSynced,_tmpOrderType,_tmpTableNumber,_tmpIsOnlineOrder,_tmpParentTransactionId,_tmpOnlineOrderStatus,_tmpOnlineReferenceCode,_tmpVehiclePlate,_tmpVehicleModel,_tmpVehicleMileage,_tmpMechanicName,_tmpServiceStatus,_tmpServiceNotes)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing the statement here happens on every path, including when mapping throws partway
        // through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read for a single transaction's line items. It runs on a read-only connection
   * without a transaction, so it sees whatever has been committed when it starts.
   */
  public override suspend fun getItemsForTransaction(transactionId: Long): List<TransactionItem> {
    // The single placeholder receives transactionId. There is no ORDER BY, so items come back in
    // SQLite's scan order, which is not guaranteed to be insertion order.
    val _sql: String = "SELECT * FROM transaction_items WHERE transactionId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments are numbered from 1; this query has only one.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionId)
        // The nine item columns are resolved by name, so a change in the schema's column order
        // does not break the reads.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfPriceAtTransaction: Int = getColumnIndexOrThrow(_stmt, "priceAtTransaction")
        val _columnIndexOfCapitalPriceAtTransaction: Int = getColumnIndexOrThrow(_stmt, "capitalPriceAtTransaction")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        // A transaction with no items, or an id that does not exist, returns an empty list.
        val _result: MutableList<TransactionItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTransactionId: Long
          _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          val _tmpVariantId: Long
          _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Double
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          val _tmpPriceAtTransaction: Double
          _tmpPriceAtTransaction = _stmt.getDouble(_columnIndexOfPriceAtTransaction)
          val _tmpCapitalPriceAtTransaction: Double
          _tmpCapitalPriceAtTransaction = _stmt.getDouble(_columnIndexOfCapitalPriceAtTransaction)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          // notes is restored to null only when the stored value is NULL; an empty string stays an
          // empty string.
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          // Positional arguments must follow the TransactionItem constructor order: id, parent id,
          // variant, name, quantity, the two prices, discount, notes.
          _item = TransactionItem(_tmpId,_tmpTransactionId,_tmpVariantId,_tmpProductName,_tmpQuantity,_tmpPriceAtTransaction,_tmpCapitalPriceAtTransaction,_tmpDiscount,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches rows whose transactionType is exactly 'PRE_ORDER', ordered by pickupDate ascending.
   */
  public override fun getPreOrders(): Flow<List<Transaction>> {
    // In SQLite, NULL sorts before every value in ascending order, so pre-orders without a pickup
    // date are listed first, followed by the earliest dates.
    val _sql: String = "SELECT * FROM transactions WHERE transactionType = 'PRE_ORDER' ORDER BY pickupDate ASC"
    // Any write to transactions re-runs this query, including writes to rows that are not
    // pre-orders.
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same 28-column name lookup as getAllTransactions. These readers must be kept
        // identical to the entity and to each other.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "subTotal")
        val _columnIndexOfDiscountTotal: Int = getColumnIndexOrThrow(_stmt, "discountTotal")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfShippingCost: Int = getColumnIndexOrThrow(_stmt, "shippingCost")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentAmount: Int = getColumnIndexOrThrow(_stmt, "paymentAmount")
        val _columnIndexOfChangeAmount: Int = getColumnIndexOrThrow(_stmt, "changeAmount")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfPickupDate: Int = getColumnIndexOrThrow(_stmt, "pickupDate")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfIsOnlineOrder: Int = getColumnIndexOrThrow(_stmt, "isOnlineOrder")
        val _columnIndexOfParentTransactionId: Int = getColumnIndexOrThrow(_stmt, "parentTransactionId")
        val _columnIndexOfOnlineOrderStatus: Int = getColumnIndexOrThrow(_stmt, "onlineOrderStatus")
        val _columnIndexOfOnlineReferenceCode: Int = getColumnIndexOrThrow(_stmt, "onlineReferenceCode")
        val _columnIndexOfVehiclePlate: Int = getColumnIndexOrThrow(_stmt, "vehiclePlate")
        val _columnIndexOfVehicleModel: Int = getColumnIndexOrThrow(_stmt, "vehicleModel")
        val _columnIndexOfVehicleMileage: Int = getColumnIndexOrThrow(_stmt, "vehicleMileage")
        val _columnIndexOfMechanicName: Int = getColumnIndexOrThrow(_stmt, "mechanicName")
        val _columnIndexOfServiceStatus: Int = getColumnIndexOrThrow(_stmt, "serviceStatus")
        val _columnIndexOfServiceNotes: Int = getColumnIndexOrThrow(_stmt, "serviceNotes")
        // An emission with no matching rows is an empty list.
        val _result: MutableList<Transaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: Transaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSubTotal: Double
          _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
          val _tmpDiscountTotal: Double
          _tmpDiscountTotal = _stmt.getDouble(_columnIndexOfDiscountTotal)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpShippingCost: Double
          _tmpShippingCost = _stmt.getDouble(_columnIndexOfShippingCost)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentAmount: Double
          _tmpPaymentAmount = _stmt.getDouble(_columnIndexOfPaymentAmount)
          val _tmpChangeAmount: Double
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount)
          val _tmpCustomerId: Long?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          // pickupDate, the sort key, is nullable and is restored as null when absent.
          val _tmpPickupDate: Long?
          if (_stmt.isNull(_columnIndexOfPickupDate)) {
            _tmpPickupDate = null
          } else {
            _tmpPickupDate = _stmt.getLong(_columnIndexOfPickupDate)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpOrderType: String?
          if (_stmt.isNull(_columnIndexOfOrderType)) {
            _tmpOrderType = null
          } else {
            _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpIsOnlineOrder: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOnlineOrder).toInt()
          _tmpIsOnlineOrder = _tmp_1 != 0
          val _tmpParentTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfParentTransactionId)) {
            _tmpParentTransactionId = null
          } else {
            _tmpParentTransactionId = _stmt.getLong(_columnIndexOfParentTransactionId)
          }
          val _tmpOnlineOrderStatus: String?
          if (_stmt.isNull(_columnIndexOfOnlineOrderStatus)) {
            _tmpOnlineOrderStatus = null
          } else {
            _tmpOnlineOrderStatus = _stmt.getText(_columnIndexOfOnlineOrderStatus)
          }
          val _tmpOnlineReferenceCode: String?
          if (_stmt.isNull(_columnIndexOfOnlineReferenceCode)) {
            _tmpOnlineReferenceCode = null
          } else {
            _tmpOnlineReferenceCode = _stmt.getText(_columnIndexOfOnlineReferenceCode)
          }
          val _tmpVehiclePlate: String?
          if (_stmt.isNull(_columnIndexOfVehiclePlate)) {
            _tmpVehiclePlate = null
          } else {
            _tmpVehiclePlate = _stmt.getText(_columnIndexOfVehiclePlate)
          }
          val _tmpVehicleModel: String?
          if (_stmt.isNull(_columnIndexOfVehicleModel)) {
            _tmpVehicleModel = null
          } else {
            _tmpVehicleModel = _stmt.getText(_columnIndexOfVehicleModel)
          }
          val _tmpVehicleMileage: Int?
          if (_stmt.isNull(_columnIndexOfVehicleMileage)) {
            _tmpVehicleMileage = null
          } else {
            _tmpVehicleMileage = _stmt.getLong(_columnIndexOfVehicleMileage).toInt()
          }
          val _tmpMechanicName: String?
          if (_stmt.isNull(_columnIndexOfMechanicName)) {
            _tmpMechanicName = null
          } else {
            _tmpMechanicName = _stmt.getText(_columnIndexOfMechanicName)
          }
          val _tmpServiceStatus: String?
          if (_stmt.isNull(_columnIndexOfServiceStatus)) {
            _tmpServiceStatus = null
          } else {
            _tmpServiceStatus = _stmt.getText(_columnIndexOfServiceStatus)
          }
          val _tmpServiceNotes: String?
          if (_stmt.isNull(_columnIndexOfServiceNotes)) {
            _tmpServiceNotes = null
          } else {
            _tmpServiceNotes = _stmt.getText(_columnIndexOfServiceNotes)
          }
          // Builds each pre-order with the same positional argument order used by every
          // Transaction reader in this class.
          _item = Transaction(_tmpId,_tmpTimestamp,_tmpSubTotal,_tmpDiscountTotal,_tmpTaxAmount,_tmpShippingCost,_tmpTotalAmount,_tmpPaymentMethod,_tmpPaymentAmount,_tmpChangeAmount,_tmpCustomerId,_tmpStatus,_tmpTransactionType,_tmpPickupDate,_tmpShiftId,_tmpIsSynced,_tmpOrderType,_tmpTableNumber,_tmpIsOnlineOrder,_tmpParentTransactionId,_tmpOnlineOrderStatus,_tmpOnlineReferenceCode,_tmpVehiclePlate,_tmpVehicleModel,_tmpVehicleMileage,_tmpMechanicName,_tmpServiceStatus,_tmpServiceNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches online orders whose onlineOrderStatus is exactly 'PENDING', newest first.
   */
  public override fun getPendingOnlineOrders(): Flow<List<Transaction>> {
    // Both conditions must hold. isOnlineOrder = 1 matches the value written for true, and a NULL
    // onlineOrderStatus never equals 'PENDING', so such rows are excluded.
    val _sql: String = "SELECT * FROM transactions WHERE isOnlineOrder = 1 AND onlineOrderStatus = 'PENDING' ORDER BY timestamp DESC"
    // Changing an order's status through updateTransaction triggers a new emission from which that
    // order has dropped out.
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column lookups match the other Transaction readers; all six must change together when
        // the entity gains or loses a column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "subTotal")
        val _columnIndexOfDiscountTotal: Int = getColumnIndexOrThrow(_stmt, "discountTotal")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfShippingCost: Int = getColumnIndexOrThrow(_stmt, "shippingCost")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentAmount: Int = getColumnIndexOrThrow(_stmt, "paymentAmount")
        val _columnIndexOfChangeAmount: Int = getColumnIndexOrThrow(_stmt, "changeAmount")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfPickupDate: Int = getColumnIndexOrThrow(_stmt, "pickupDate")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfIsOnlineOrder: Int = getColumnIndexOrThrow(_stmt, "isOnlineOrder")
        val _columnIndexOfParentTransactionId: Int = getColumnIndexOrThrow(_stmt, "parentTransactionId")
        val _columnIndexOfOnlineOrderStatus: Int = getColumnIndexOrThrow(_stmt, "onlineOrderStatus")
        val _columnIndexOfOnlineReferenceCode: Int = getColumnIndexOrThrow(_stmt, "onlineReferenceCode")
        val _columnIndexOfVehiclePlate: Int = getColumnIndexOrThrow(_stmt, "vehiclePlate")
        val _columnIndexOfVehicleModel: Int = getColumnIndexOrThrow(_stmt, "vehicleModel")
        val _columnIndexOfVehicleMileage: Int = getColumnIndexOrThrow(_stmt, "vehicleMileage")
        val _columnIndexOfMechanicName: Int = getColumnIndexOrThrow(_stmt, "mechanicName")
        val _columnIndexOfServiceStatus: Int = getColumnIndexOrThrow(_stmt, "serviceStatus")
        val _columnIndexOfServiceNotes: Int = getColumnIndexOrThrow(_stmt, "serviceNotes")
        // The list is rebuilt from scratch on each re-run; no state carries over between
        // emissions.
        val _result: MutableList<Transaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: Transaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSubTotal: Double
          _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
          val _tmpDiscountTotal: Double
          _tmpDiscountTotal = _stmt.getDouble(_columnIndexOfDiscountTotal)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpShippingCost: Double
          _tmpShippingCost = _stmt.getDouble(_columnIndexOfShippingCost)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentAmount: Double
          _tmpPaymentAmount = _stmt.getDouble(_columnIndexOfPaymentAmount)
          val _tmpChangeAmount: Double
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount)
          val _tmpCustomerId: Long?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpPickupDate: Long?
          if (_stmt.isNull(_columnIndexOfPickupDate)) {
            _tmpPickupDate = null
          } else {
            _tmpPickupDate = _stmt.getLong(_columnIndexOfPickupDate)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpOrderType: String?
          if (_stmt.isNull(_columnIndexOfOrderType)) {
            _tmpOrderType = null
          } else {
            _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpIsOnlineOrder: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOnlineOrder).toInt()
          _tmpIsOnlineOrder = _tmp_1 != 0
          val _tmpParentTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfParentTransactionId)) {
            _tmpParentTransactionId = null
          } else {
            _tmpParentTransactionId = _stmt.getLong(_columnIndexOfParentTransactionId)
          }
          val _tmpOnlineOrderStatus: String?
          if (_stmt.isNull(_columnIndexOfOnlineOrderStatus)) {
            _tmpOnlineOrderStatus = null
          } else {
            _tmpOnlineOrderStatus = _stmt.getText(_columnIndexOfOnlineOrderStatus)
          }
          val _tmpOnlineReferenceCode: String?
          if (_stmt.isNull(_columnIndexOfOnlineReferenceCode)) {
            _tmpOnlineReferenceCode = null
          } else {
            _tmpOnlineReferenceCode = _stmt.getText(_columnIndexOfOnlineReferenceCode)
          }
          val _tmpVehiclePlate: String?
          if (_stmt.isNull(_columnIndexOfVehiclePlate)) {
            _tmpVehiclePlate = null
          } else {
            _tmpVehiclePlate = _stmt.getText(_columnIndexOfVehiclePlate)
          }
          val _tmpVehicleModel: String?
          if (_stmt.isNull(_columnIndexOfVehicleModel)) {
            _tmpVehicleModel = null
          } else {
            _tmpVehicleModel = _stmt.getText(_columnIndexOfVehicleModel)
          }
          val _tmpVehicleMileage: Int?
          if (_stmt.isNull(_columnIndexOfVehicleMileage)) {
            _tmpVehicleMileage = null
          } else {
            _tmpVehicleMileage = _stmt.getLong(_columnIndexOfVehicleMileage).toInt()
          }
          val _tmpMechanicName: String?
          if (_stmt.isNull(_columnIndexOfMechanicName)) {
            _tmpMechanicName = null
          } else {
            _tmpMechanicName = _stmt.getText(_columnIndexOfMechanicName)
          }
          val _tmpServiceStatus: String?
          if (_stmt.isNull(_columnIndexOfServiceStatus)) {
            _tmpServiceStatus = null
          } else {
            _tmpServiceStatus = _stmt.getText(_columnIndexOfServiceStatus)
          }
          val _tmpServiceNotes: String?
          if (_stmt.isNull(_columnIndexOfServiceNotes)) {
            _tmpServiceNotes = null
          } else {
            _tmpServiceNotes = _stmt.getText(_columnIndexOfServiceNotes)
          }
          // The same mapping as in the other Transaction readers; only the WHERE clause and
          // ordering of this query differ.
          _item = Transaction(_tmpId,_tmpTimestamp,_tmpSubTotal,_tmpDiscountTotal,_tmpTaxAmount,_tmpShippingCost,_tmpTotalAmount,_tmpPaymentMethod,_tmpPaymentAmount,_tmpChangeAmount,_tmpCustomerId,_tmpStatus,_tmpTransactionType,_tmpPickupDate,_tmpShiftId,_tmpIsSynced,_tmpOrderType,_tmpTableNumber,_tmpIsOnlineOrder,_tmpParentTransactionId,_tmpOnlineOrderStatus,_tmpOnlineReferenceCode,_tmpVehiclePlate,_tmpVehicleModel,_tmpVehicleMileage,_tmpMechanicName,_tmpServiceStatus,_tmpServiceNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot lookup of a single transaction by onlineReferenceCode. It returns null when no row
   * has that code.
   */
  public override suspend fun getTransactionByOnlineRef(code: String): Transaction? {
    // LIMIT 1 with no ORDER BY: if several rows share the code, which one is returned is not
    // defined.
    val _sql: String = "SELECT * FROM transactions WHERE onlineReferenceCode = ? LIMIT 1"
    // Runs read-only, with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The code is bound as text and compared exactly, so letter case and spaces must match the
        // stored value.
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "subTotal")
        val _columnIndexOfDiscountTotal: Int = getColumnIndexOrThrow(_stmt, "discountTotal")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfShippingCost: Int = getColumnIndexOrThrow(_stmt, "shippingCost")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentAmount: Int = getColumnIndexOrThrow(_stmt, "paymentAmount")
        val _columnIndexOfChangeAmount: Int = getColumnIndexOrThrow(_stmt, "changeAmount")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfPickupDate: Int = getColumnIndexOrThrow(_stmt, "pickupDate")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfIsOnlineOrder: Int = getColumnIndexOrThrow(_stmt, "isOnlineOrder")
        val _columnIndexOfParentTransactionId: Int = getColumnIndexOrThrow(_stmt, "parentTransactionId")
        val _columnIndexOfOnlineOrderStatus: Int = getColumnIndexOrThrow(_stmt, "onlineOrderStatus")
        val _columnIndexOfOnlineReferenceCode: Int = getColumnIndexOrThrow(_stmt, "onlineReferenceCode")
        val _columnIndexOfVehiclePlate: Int = getColumnIndexOrThrow(_stmt, "vehiclePlate")
        val _columnIndexOfVehicleModel: Int = getColumnIndexOrThrow(_stmt, "vehicleModel")
        val _columnIndexOfVehicleMileage: Int = getColumnIndexOrThrow(_stmt, "vehicleMileage")
        val _columnIndexOfMechanicName: Int = getColumnIndexOrThrow(_stmt, "mechanicName")
        val _columnIndexOfServiceStatus: Int = getColumnIndexOrThrow(_stmt, "serviceStatus")
        val _columnIndexOfServiceNotes: Int = getColumnIndexOrThrow(_stmt, "serviceNotes")
        // A single step replaces the loop because at most one row can come back.
        val _result: Transaction?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSubTotal: Double
          _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
          val _tmpDiscountTotal: Double
          _tmpDiscountTotal = _stmt.getDouble(_columnIndexOfDiscountTotal)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpShippingCost: Double
          _tmpShippingCost = _stmt.getDouble(_columnIndexOfShippingCost)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentAmount: Double
          _tmpPaymentAmount = _stmt.getDouble(_columnIndexOfPaymentAmount)
          val _tmpChangeAmount: Double
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount)
          val _tmpCustomerId: Long?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpPickupDate: Long?
          if (_stmt.isNull(_columnIndexOfPickupDate)) {
            _tmpPickupDate = null
          } else {
            _tmpPickupDate = _stmt.getLong(_columnIndexOfPickupDate)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpOrderType: String?
          if (_stmt.isNull(_columnIndexOfOrderType)) {
            _tmpOrderType = null
          } else {
            _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpIsOnlineOrder: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOnlineOrder).toInt()
          _tmpIsOnlineOrder = _tmp_1 != 0
          val _tmpParentTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfParentTransactionId)) {
            _tmpParentTransactionId = null
          } else {
            _tmpParentTransactionId = _stmt.getLong(_columnIndexOfParentTransactionId)
          }
          val _tmpOnlineOrderStatus: String?
          if (_stmt.isNull(_columnIndexOfOnlineOrderStatus)) {
            _tmpOnlineOrderStatus = null
          } else {
            _tmpOnlineOrderStatus = _stmt.getText(_columnIndexOfOnlineOrderStatus)
          }
          val _tmpOnlineReferenceCode: String?
          if (_stmt.isNull(_columnIndexOfOnlineReferenceCode)) {
            _tmpOnlineReferenceCode = null
          } else {
            _tmpOnlineReferenceCode = _stmt.getText(_columnIndexOfOnlineReferenceCode)
          }
          val _tmpVehiclePlate: String?
          if (_stmt.isNull(_columnIndexOfVehiclePlate)) {
            _tmpVehiclePlate = null
          } else {
            _tmpVehiclePlate = _stmt.getText(_columnIndexOfVehiclePlate)
          }
          val _tmpVehicleModel: String?
          if (_stmt.isNull(_columnIndexOfVehicleModel)) {
            _tmpVehicleModel = null
          } else {
            _tmpVehicleModel = _stmt.getText(_columnIndexOfVehicleModel)
          }
          val _tmpVehicleMileage: Int?
          if (_stmt.isNull(_columnIndexOfVehicleMileage)) {
            _tmpVehicleMileage = null
          } else {
            _tmpVehicleMileage = _stmt.getLong(_columnIndexOfVehicleMileage).toInt()
          }
          val _tmpMechanicName: String?
          if (_stmt.isNull(_columnIndexOfMechanicName)) {
            _tmpMechanicName = null
          } else {
            _tmpMechanicName = _stmt.getText(_columnIndexOfMechanicName)
          }
          val _tmpServiceStatus: String?
          if (_stmt.isNull(_columnIndexOfServiceStatus)) {
            _tmpServiceStatus = null
          } else {
            _tmpServiceStatus = _stmt.getText(_columnIndexOfServiceStatus)
          }
          val _tmpServiceNotes: String?
          if (_stmt.isNull(_columnIndexOfServiceNotes)) {
            _tmpServiceNotes = null
          } else {
            _tmpServiceNotes = _stmt.getText(_columnIndexOfServiceNotes)
          }
          // The one matching row is built with the same positional mapping as the list readers.
          _result = Transaction(_tmpId,_tmpTimestamp,_tmpSubTotal,_tmpDiscountTotal,_tmpTaxAmount,_tmpShippingCost,_tmpTotalAmount,_tmpPaymentMethod,_tmpPaymentAmount,_tmpChangeAmount,_tmpCustomerId,_tmpStatus,_tmpTransactionType,_tmpPickupDate,_tmpShiftId,_tmpIsSynced,_tmpOrderType,_tmpTableNumber,_tmpIsOnlineOrder,_tmpParentTransactionId,_tmpOnlineOrderStatus,_tmpOnlineReferenceCode,_tmpVehiclePlate,_tmpVehicleModel,_tmpVehicleMileage,_tmpMechanicName,_tmpServiceStatus,_tmpServiceNotes)
        } else {
          // No row matched, so the caller receives null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one entry per calendar day with the sum of totalAmount for transactions at or after
   * since. It re-runs when transactions changes.
   */
  public override fun getDailySales(since: Long): Flow<List<DailySales>> {
    // timestamp / 1000 is integer division, so the stored value is taken as milliseconds and
    // reduced to seconds for 'unixepoch'. The 'localtime' modifier makes the days local. For
    // example, 86400000 becomes 86400 seconds, which is '1970-01-02' in UTC. Every status counts
    // toward the sum, and days with no rows are simply absent.
    val _sql: String = "\n        SELECT strftime('%Y-%m-%d', timestamp / 1000, 'unixepoch', 'localtime') as date, SUM(totalAmount) as total \n        FROM transactions \n        WHERE timestamp >= ?\n        GROUP BY date \n        ORDER BY date ASC\n    "
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // since is bound as a Long and compared against the raw millisecond timestamp, so it must
        // be in the same unit.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since)
        val _result: MutableList<DailySales> = mutableListOf()
        while (_stmt.step()) {
          val _item: DailySales
          val _tmpDate: String
          // Columns are read by position, 0 for date and 1 for total, matching the SELECT order.
          // Reordering the SELECT list requires changing these indexes.
          _tmpDate = _stmt.getText(0)
          val _tmpTotal: Double
          // Each group has at least one row, so SUM is never NULL here and is read directly as a
          // Double.
          _tmpTotal = _stmt.getDouble(1)
          _item = DailySales(_tmpDate,_tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the net cash taken since startTime, as payment received minus change given, over paid
   * cash transactions. It returns null when nothing matches.
   */
  public override suspend fun getCashSalesSince(startTime: Long): Double? {
    // The filters are exact and case-sensitive: paymentMethod 'Cash' or 'Tunai' and status 'PAID'. For
    // example, a payment of 100 with change of 25 contributes 75; two such sales give 150.
    val _sql: String = "SELECT SUM(paymentAmount - changeAmount) FROM transactions WHERE paymentMethod IN ('Cash', 'Tunai') AND timestamp >= ? AND status = 'PAID'"
    // One-shot read on a read-only connection.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        // An aggregate without GROUP BY always yields exactly one row. The SUM in that row is NULL
        // when no transactions match.
        val _result: Double?
        if (_stmt.step()) {
          // NULL from an empty match is passed back as null, so callers must treat null as zero
          // takings themselves.
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          // The no-row branch is only a fallback; this aggregate query always produces its one
          // row.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the five best-selling variants by total quantity since the given time, together with
   * product name, revenue and photo.
   */
  public override fun getTopProducts(since: Long): Flow<List<TopProduct>> {
    // Inner joins drop any item whose variant, product or parent transaction cannot be found. Rows
    // are grouped per variant id. Revenue is price times quantity summed; for example, 3 units at
    // 2.5 plus 1 unit at 4.0 gives totalQty 4 and totalSales 11.5. Transactions of every status
    // count, and ties in quantity are ordered arbitrarily within the limit of 5.
    val _sql: String = "\n        SELECT v.name as variantName, p.name as productName, SUM(ti.quantity) as totalQty, SUM(ti.priceAtTransaction * ti.quantity) as totalSales, p.photoUri as photoUri\n        FROM transaction_items ti\n        INNER JOIN product_variants v ON ti.variantId = v.id\n        INNER JOIN products p ON v.productId = p.id\n        INNER JOIN transactions t ON ti.transactionId = t.id\n        WHERE t.timestamp >= ?\n        GROUP BY v.id\n        ORDER BY totalQty DESC\n        LIMIT 5\n    "
    // Four tables are watched, so renaming a product or variant re-emits the list just as a new
    // sale does.
    return createFlow(__db, false, arrayOf("transaction_items", "product_variants", "products", "transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // since is compared with the parent transaction's millisecond timestamp.
        _stmt.bindLong(_argIndex, since)
        val _result: MutableList<TopProduct> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopProduct
          val _tmpVariantName: String
          _tmpVariantName = _stmt.getText(0)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(1)
          val _tmpTotalQty: Int
          // The summed quantity is read as a whole number and narrowed to Int, so a fractional
          // total such as 2.5 comes back as 2.
          _tmpTotalQty = _stmt.getLong(2).toInt()
          val _tmpTotalSales: Double
          _tmpTotalSales = _stmt.getDouble(3)
          // photoUri is nullable and is restored as null when the product has none.
          val _tmpPhotoUri: String?
          if (_stmt.isNull(4)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(4)
          }
          _item = TopProduct(_tmpVariantName,_tmpProductName,_tmpTotalQty,_tmpTotalSales,_tmpPhotoUri)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches every transaction whose vehicle plate matches the given plate once spaces are removed
   * and case is ignored, newest first.
   */
  public override fun getTransactionsByVehiclePlate(plate: String): Flow<List<Transaction>> {
    // Both sides are stripped of spaces and upper-cased, so 'b 1234 xy' matches a stored
    // 'B1234XY'. Rows with a NULL or all-space plate are skipped, which means a blank search
    // matches nothing. SQLite's built-in UPPER folds only ASCII letters.
    val _sql: String = "\n        SELECT * FROM transactions \n        WHERE vehiclePlate IS NOT NULL \n          AND TRIM(vehiclePlate) != '' \n          AND UPPER(REPLACE(vehiclePlate, ' ', '')) = UPPER(REPLACE(?, ' ', ''))\n        ORDER BY timestamp DESC\n    "
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The plate is bound once; the SQL applies the normalisation to it.
        _stmt.bindText(_argIndex, plate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "subTotal")
        val _columnIndexOfDiscountTotal: Int = getColumnIndexOrThrow(_stmt, "discountTotal")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfShippingCost: Int = getColumnIndexOrThrow(_stmt, "shippingCost")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentAmount: Int = getColumnIndexOrThrow(_stmt, "paymentAmount")
        val _columnIndexOfChangeAmount: Int = getColumnIndexOrThrow(_stmt, "changeAmount")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfPickupDate: Int = getColumnIndexOrThrow(_stmt, "pickupDate")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfIsOnlineOrder: Int = getColumnIndexOrThrow(_stmt, "isOnlineOrder")
        val _columnIndexOfParentTransactionId: Int = getColumnIndexOrThrow(_stmt, "parentTransactionId")
        val _columnIndexOfOnlineOrderStatus: Int = getColumnIndexOrThrow(_stmt, "onlineOrderStatus")
        val _columnIndexOfOnlineReferenceCode: Int = getColumnIndexOrThrow(_stmt, "onlineReferenceCode")
        val _columnIndexOfVehiclePlate: Int = getColumnIndexOrThrow(_stmt, "vehiclePlate")
        val _columnIndexOfVehicleModel: Int = getColumnIndexOrThrow(_stmt, "vehicleModel")
        val _columnIndexOfVehicleMileage: Int = getColumnIndexOrThrow(_stmt, "vehicleMileage")
        val _columnIndexOfMechanicName: Int = getColumnIndexOrThrow(_stmt, "mechanicName")
        val _columnIndexOfServiceStatus: Int = getColumnIndexOrThrow(_stmt, "serviceStatus")
        val _columnIndexOfServiceNotes: Int = getColumnIndexOrThrow(_stmt, "serviceNotes")
        // A plate with no history produces an empty list on each emission.
        val _result: MutableList<Transaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: Transaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSubTotal: Double
          _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
          val _tmpDiscountTotal: Double
          _tmpDiscountTotal = _stmt.getDouble(_columnIndexOfDiscountTotal)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpShippingCost: Double
          _tmpShippingCost = _stmt.getDouble(_columnIndexOfShippingCost)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentAmount: Double
          _tmpPaymentAmount = _stmt.getDouble(_columnIndexOfPaymentAmount)
          val _tmpChangeAmount: Double
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount)
          val _tmpCustomerId: Long?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpPickupDate: Long?
          if (_stmt.isNull(_columnIndexOfPickupDate)) {
            _tmpPickupDate = null
          } else {
            _tmpPickupDate = _stmt.getLong(_columnIndexOfPickupDate)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpOrderType: String?
          if (_stmt.isNull(_columnIndexOfOrderType)) {
            _tmpOrderType = null
          } else {
            _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpIsOnlineOrder: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOnlineOrder).toInt()
          _tmpIsOnlineOrder = _tmp_1 != 0
          val _tmpParentTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfParentTransactionId)) {
            _tmpParentTransactionId = null
          } else {
            _tmpParentTransactionId = _stmt.getLong(_columnIndexOfParentTransactionId)
          }
          val _tmpOnlineOrderStatus: String?
          if (_stmt.isNull(_columnIndexOfOnlineOrderStatus)) {
            _tmpOnlineOrderStatus = null
          } else {
            _tmpOnlineOrderStatus = _stmt.getText(_columnIndexOfOnlineOrderStatus)
          }
          val _tmpOnlineReferenceCode: String?
          if (_stmt.isNull(_columnIndexOfOnlineReferenceCode)) {
            _tmpOnlineReferenceCode = null
          } else {
            _tmpOnlineReferenceCode = _stmt.getText(_columnIndexOfOnlineReferenceCode)
          }
          val _tmpVehiclePlate: String?
          if (_stmt.isNull(_columnIndexOfVehiclePlate)) {
            _tmpVehiclePlate = null
          } else {
            _tmpVehiclePlate = _stmt.getText(_columnIndexOfVehiclePlate)
          }
          val _tmpVehicleModel: String?
          if (_stmt.isNull(_columnIndexOfVehicleModel)) {
            _tmpVehicleModel = null
          } else {
            _tmpVehicleModel = _stmt.getText(_columnIndexOfVehicleModel)
          }
          val _tmpVehicleMileage: Int?
          if (_stmt.isNull(_columnIndexOfVehicleMileage)) {
            _tmpVehicleMileage = null
          } else {
            _tmpVehicleMileage = _stmt.getLong(_columnIndexOfVehicleMileage).toInt()
          }
          val _tmpMechanicName: String?
          if (_stmt.isNull(_columnIndexOfMechanicName)) {
            _tmpMechanicName = null
          } else {
            _tmpMechanicName = _stmt.getText(_columnIndexOfMechanicName)
          }
          val _tmpServiceStatus: String?
          if (_stmt.isNull(_columnIndexOfServiceStatus)) {
            _tmpServiceStatus = null
          } else {
            _tmpServiceStatus = _stmt.getText(_columnIndexOfServiceStatus)
          }
          val _tmpServiceNotes: String?
          if (_stmt.isNull(_columnIndexOfServiceNotes)) {
            _tmpServiceNotes = null
          } else {
            _tmpServiceNotes = _stmt.getText(_columnIndexOfServiceNotes)
          }
          _item = Transaction(_tmpId,_tmpTimestamp,_tmpSubTotal,_tmpDiscountTotal,_tmpTaxAmount,_tmpShippingCost,_tmpTotalAmount,_tmpPaymentMethod,_tmpPaymentAmount,_tmpChangeAmount,_tmpCustomerId,_tmpStatus,_tmpTransactionType,_tmpPickupDate,_tmpShiftId,_tmpIsSynced,_tmpOrderType,_tmpTableNumber,_tmpIsOnlineOrder,_tmpParentTransactionId,_tmpOnlineOrderStatus,_tmpOnlineReferenceCode,_tmpVehiclePlate,_tmpVehicleModel,_tmpVehicleMileage,_tmpMechanicName,_tmpServiceStatus,_tmpServiceNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same plate search as getTransactionsByVehiclePlate but returns one list instead of a
   * Flow, for callers that need a single answer.
   */
  public override suspend fun getTransactionsByVehiclePlateSync(plate: String): List<Transaction> {
    // The query text is identical to the Flow version; a change to the matching rules must be made
    // in both places.
    val _sql: String = "\n        SELECT * FROM transactions \n        WHERE vehiclePlate IS NOT NULL \n          AND TRIM(vehiclePlate) != '' \n          AND UPPER(REPLACE(vehiclePlate, ' ', '')) = UPPER(REPLACE(?, ' ', ''))\n        ORDER BY timestamp DESC\n    "
    // Runs read-only, with no transaction and no change tracking.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, plate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "subTotal")
        val _columnIndexOfDiscountTotal: Int = getColumnIndexOrThrow(_stmt, "discountTotal")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfShippingCost: Int = getColumnIndexOrThrow(_stmt, "shippingCost")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentAmount: Int = getColumnIndexOrThrow(_stmt, "paymentAmount")
        val _columnIndexOfChangeAmount: Int = getColumnIndexOrThrow(_stmt, "changeAmount")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfPickupDate: Int = getColumnIndexOrThrow(_stmt, "pickupDate")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfIsOnlineOrder: Int = getColumnIndexOrThrow(_stmt, "isOnlineOrder")
        val _columnIndexOfParentTransactionId: Int = getColumnIndexOrThrow(_stmt, "parentTransactionId")
        val _columnIndexOfOnlineOrderStatus: Int = getColumnIndexOrThrow(_stmt, "onlineOrderStatus")
        val _columnIndexOfOnlineReferenceCode: Int = getColumnIndexOrThrow(_stmt, "onlineReferenceCode")
        val _columnIndexOfVehiclePlate: Int = getColumnIndexOrThrow(_stmt, "vehiclePlate")
        val _columnIndexOfVehicleModel: Int = getColumnIndexOrThrow(_stmt, "vehicleModel")
        val _columnIndexOfVehicleMileage: Int = getColumnIndexOrThrow(_stmt, "vehicleMileage")
        val _columnIndexOfMechanicName: Int = getColumnIndexOrThrow(_stmt, "mechanicName")
        val _columnIndexOfServiceStatus: Int = getColumnIndexOrThrow(_stmt, "serviceStatus")
        val _columnIndexOfServiceNotes: Int = getColumnIndexOrThrow(_stmt, "serviceNotes")
        // Returns an empty list when no plate matches.
        val _result: MutableList<Transaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: Transaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSubTotal: Double
          _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
          val _tmpDiscountTotal: Double
          _tmpDiscountTotal = _stmt.getDouble(_columnIndexOfDiscountTotal)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpShippingCost: Double
          _tmpShippingCost = _stmt.getDouble(_columnIndexOfShippingCost)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentAmount: Double
          _tmpPaymentAmount = _stmt.getDouble(_columnIndexOfPaymentAmount)
          val _tmpChangeAmount: Double
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount)
          val _tmpCustomerId: Long?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpPickupDate: Long?
          if (_stmt.isNull(_columnIndexOfPickupDate)) {
            _tmpPickupDate = null
          } else {
            _tmpPickupDate = _stmt.getLong(_columnIndexOfPickupDate)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpOrderType: String?
          if (_stmt.isNull(_columnIndexOfOrderType)) {
            _tmpOrderType = null
          } else {
            _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpIsOnlineOrder: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOnlineOrder).toInt()
          _tmpIsOnlineOrder = _tmp_1 != 0
          val _tmpParentTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfParentTransactionId)) {
            _tmpParentTransactionId = null
          } else {
            _tmpParentTransactionId = _stmt.getLong(_columnIndexOfParentTransactionId)
          }
          val _tmpOnlineOrderStatus: String?
          if (_stmt.isNull(_columnIndexOfOnlineOrderStatus)) {
            _tmpOnlineOrderStatus = null
          } else {
            _tmpOnlineOrderStatus = _stmt.getText(_columnIndexOfOnlineOrderStatus)
          }
          val _tmpOnlineReferenceCode: String?
          if (_stmt.isNull(_columnIndexOfOnlineReferenceCode)) {
            _tmpOnlineReferenceCode = null
          } else {
            _tmpOnlineReferenceCode = _stmt.getText(_columnIndexOfOnlineReferenceCode)
          }
          val _tmpVehiclePlate: String?
          if (_stmt.isNull(_columnIndexOfVehiclePlate)) {
            _tmpVehiclePlate = null
          } else {
            _tmpVehiclePlate = _stmt.getText(_columnIndexOfVehiclePlate)
          }
          val _tmpVehicleModel: String?
          if (_stmt.isNull(_columnIndexOfVehicleModel)) {
            _tmpVehicleModel = null
          } else {
            _tmpVehicleModel = _stmt.getText(_columnIndexOfVehicleModel)
          }
          val _tmpVehicleMileage: Int?
          if (_stmt.isNull(_columnIndexOfVehicleMileage)) {
            _tmpVehicleMileage = null
          } else {
            _tmpVehicleMileage = _stmt.getLong(_columnIndexOfVehicleMileage).toInt()
          }
          val _tmpMechanicName: String?
          if (_stmt.isNull(_columnIndexOfMechanicName)) {
            _tmpMechanicName = null
          } else {
            _tmpMechanicName = _stmt.getText(_columnIndexOfMechanicName)
          }
          val _tmpServiceStatus: String?
          if (_stmt.isNull(_columnIndexOfServiceStatus)) {
            _tmpServiceStatus = null
          } else {
            _tmpServiceStatus = _stmt.getText(_columnIndexOfServiceStatus)
          }
          val _tmpServiceNotes: String?
          if (_stmt.isNull(_columnIndexOfServiceNotes)) {
            _tmpServiceNotes = null
          } else {
            _tmpServiceNotes = _stmt.getText(_columnIndexOfServiceNotes)
          }
          _item = Transaction(_tmpId,_tmpTimestamp,_tmpSubTotal,_tmpDiscountTotal,_tmpTaxAmount,_tmpShippingCost,_tmpTotalAmount,_tmpPaymentMethod,_tmpPaymentAmount,_tmpChangeAmount,_tmpCustomerId,_tmpStatus,_tmpTransactionType,_tmpPickupDate,_tmpShiftId,_tmpIsSynced,_tmpOrderType,_tmpTableNumber,_tmpIsOnlineOrder,_tmpParentTransactionId,_tmpOnlineOrderStatus,_tmpOnlineReferenceCode,_tmpVehiclePlate,_tmpVehicleModel,_tmpVehicleMileage,_tmpMechanicName,_tmpServiceStatus,_tmpServiceNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the status column of one transaction inside a write transaction; an id with no row
   * changes nothing.
   */
  public override suspend fun updateOrderStatus(transactionId: Long, status: String) {
    val _sql: String = "UPDATE transactions SET status = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks one order served through onlineOrderStatus 'SERVED', leaving its payment status as it
   * is.
   */
  public override suspend fun markOrderAsServed(transactionId: Long) {
    val _sql: String = "UPDATE transactions SET onlineOrderStatus = 'SERVED' WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of the transactions table in one statement, inside a write transaction. Line
   * items are cleared separately by deleteAllTransactionItems.
   */
  public override suspend fun deleteAllTransactions() {
    // No WHERE clause, so the whole table is cleared.
    val _sql: String = "DELETE FROM transactions"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the DELETE; it returns no rows, and the result of step is not
        // used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of transaction_items inside a write transaction.
   */
  public override suspend fun deleteAllTransactionItems() {
    val _sql: String = "DELETE FROM transaction_items"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step is enough to run the DELETE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Holds the list of type converters this DAO needs from the database.
   */
  public companion object {
    /**
     * The list is empty because every column maps directly to a Long, Int, Double, Boolean or
     * String through the binds and reads above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
