/*
 * Room implementation of CustomerDao. Inserts replace a row with the same id (id 0 gets a new one
 * through nullif); updates and deletes match on id.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Customer

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Each DAO call runs against this RoomDatabase, and the read flow also registers its table
 * observer there.
 */
public class CustomerDao_Impl(
    private val __db: RoomDatabase,
) : CustomerDao {
    /**
     * REPLACE removes any row with the same id and writes the new one, so every column takes the
     * entity's values.
     */
    private val __insertAdapterOfCustomer: EntityInsertAdapter<Customer> =
            object : EntityInsertAdapter<Customer>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `customers` (`id`,`name`,`phone`,`email`,`address`,`createdAt`,`totalDebt`,`totalSpent`,`transactionCount`,`lastVisit`,`isSynced`,`points`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

                // Bind positions 1 to 12 follow the column list of the INSERT.
                protected override fun bind(statement: SQLiteStatement, entity: Customer) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    // Nullable text columns (phone, email, address) are bound as SQL NULL when the
                    // property is null.
                    val _tmpPhone: String? = entity.phone
                    if (_tmpPhone == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpPhone)
                    }
                    val _tmpEmail: String? = entity.email
                    if (_tmpEmail == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpEmail)
                    }
                    val _tmpAddress: String? = entity.address
                    if (_tmpAddress == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpAddress)
                    }
                    // createdAt is bound as a Long as it stands; no unit conversion happens here.
                    statement.bindLong(6, entity.createdAt)
                    // Money totals are stored as REAL through bindDouble.
                    statement.bindDouble(7, entity.totalDebt)
                    statement.bindDouble(8, entity.totalSpent)
                    // The Int count is widened to Long because the statement binds integers only
                    // as Long.
                    statement.bindLong(9, entity.transactionCount.toLong())
                    // A null lastVisit is bound as SQL NULL, and the read path below turns it back
                    // into null.
                    val _tmpLastVisit: Long? = entity.lastVisit
                    if (_tmpLastVisit == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpLastVisit)
                    }
                    // SQLite has no boolean type, so isSynced is stored as 1 or 0.
                    val _tmp: Long = if (entity.isSynced) 1L else 0L
                    statement.bindLong(11, _tmp)
                    // Points are widened to Long for binding, like transactionCount.
                    statement.bindLong(12, entity.points.toLong())
                }
            }

    /**
     * Delete matches on the id alone; the customer's other fields are ignored.
     */
    private val __deleteAdapterOfCustomer: EntityDeleteOrUpdateAdapter<Customer> =
            object : EntityDeleteOrUpdateAdapter<Customer>() {
                protected override fun createQuery(): String =
                    "DELETE FROM `customers` WHERE `id` = ?"

                // The id is the only value bound; a customer whose id matches no row deletes
                // nothing.
                protected override fun bind(statement: SQLiteStatement, entity: Customer) {
                    statement.bindLong(1, entity.id)
                }
            }

    /**
     * ABORT makes a constraint conflict fail this statement and roll back its changes instead of
     * replacing another row.
     */
    private val __updateAdapterOfCustomer: EntityDeleteOrUpdateAdapter<Customer> =
            object : EntityDeleteOrUpdateAdapter<Customer>() {
                // The SET list includes id as well, so position 1 is the new id and position 13 is
                // the row to change.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `customers` SET `id` = ?,`name` = ?,`phone` = ?,`email` = ?,`address` = ?,`createdAt` = ?,`totalDebt` = ?,`totalSpent` = ?,`transactionCount` = ?,`lastVisit` = ?,`isSynced` = ?,`points` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: Customer) {
                    // Positions 1 to 12 repeat the insert's binding in the same order.
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    val _tmpPhone: String? = entity.phone
                    if (_tmpPhone == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpPhone)
                    }
                    val _tmpEmail: String? = entity.email
                    if (_tmpEmail == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpEmail)
                    }
                    val _tmpAddress: String? = entity.address
                    if (_tmpAddress == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpAddress)
                    }
                    statement.bindLong(6, entity.createdAt)
                    statement.bindDouble(7, entity.totalDebt)
                    statement.bindDouble(8, entity.totalSpent)
                    statement.bindLong(9, entity.transactionCount.toLong())
                    val _tmpLastVisit: Long? = entity.lastVisit
                    if (_tmpLastVisit == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpLastVisit)
                    }
                    val _tmp: Long = if (entity.isSynced) 1L else 0L
                    statement.bindLong(11, _tmp)
                    statement.bindLong(12, entity.points.toLong())
                    // The WHERE id uses the entity's own id, so the row is rewritten in place. If
                    // no row has that id, nothing changes and no error is raised.
                    statement.bindLong(13, entity.id)
                }
            }

    /**
     * The flow re-queries whenever Room sees the customers table change, and emits the whole list
     * in name order each time.
     */
    public override fun getAllCustomers(): Flow<List<Customer>> {
        val _sql: String = "SELECT * FROM customers ORDER BY name ASC"
        // The false argument means each run is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("customers")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up once per run; a column missing from SELECT *
                // throws instead of reading the wrong slot.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfTotalDebt: Int = getColumnIndexOrThrow(_stmt, "totalDebt")
                val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
                val _columnIndexOfTransactionCount: Int = getColumnIndexOrThrow(_stmt, "transactionCount")
                val _columnIndexOfLastVisit: Int = getColumnIndexOrThrow(_stmt, "lastVisit")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
                // With no rows the loop never runs and an empty list is emitted.
                val _result: MutableList<Customer> = mutableListOf()
                // step advances one row at a time until it returns false after the last row.
                while (_stmt.step()) {
                    val _item: Customer
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    // Each nullable column is tested with isNull before reading, which keeps SQL
                    // NULL distinct from an empty string or 0.
                    val _tmpPhone: String?
                    if (_stmt.isNull(_columnIndexOfPhone)) {
                        _tmpPhone = null
                    } else {
                        _tmpPhone = _stmt.getText(_columnIndexOfPhone)
                    }
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmpAddress: String?
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmpAddress = null
                    } else {
                        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpTotalDebt: Double
                    _tmpTotalDebt = _stmt.getDouble(_columnIndexOfTotalDebt)
                    val _tmpTotalSpent: Double
                    _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
                    val _tmpTransactionCount: Int
                    // Counts are read as Long and narrowed with toInt, which keeps only the low 32
                    // bits. For example, a stored 4294967297 reads as 1.
                    _tmpTransactionCount = _stmt.getLong(_columnIndexOfTransactionCount).toInt()
                    val _tmpLastVisit: Long?
                    if (_stmt.isNull(_columnIndexOfLastVisit)) {
                        _tmpLastVisit = null
                    } else {
                        _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit)
                    }
                    // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0
                    // gives false.
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    val _tmpPoints: Int
                    // Points go through the same Long-to-Int narrowing as transactionCount.
                    _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
                    // The constructor arguments follow the Customer property order used by the
                    // bind methods.
                    _item = Customer(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpAddress,_tmpCreatedAt,_tmpTotalDebt,_tmpTotalSpent,_tmpTransactionCount,_tmpLastVisit,_tmpIsSynced,_tmpPoints)
                    _result.add(_item)
                }
                // The list is built fresh on every run, so each emission is a separate list.
                _result
            } finally {
                // The statement is closed in finally, so a failure while reading still releases
                // it.
                _stmt.close()
            }
        }
    }

    /**
     * This is a single lookup, not a flow, so later changes to the row are not seen by the caller.
     */
    public override suspend fun getCustomerById(id: Long): Customer? {
        val _sql: String = "SELECT * FROM customers WHERE id = ?"
        // The true and false arguments run the lookup as a read-only operation without a
        // transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The query has one placeholder, so index 1 takes the id.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfTotalDebt: Int = getColumnIndexOrThrow(_stmt, "totalDebt")
                val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
                val _columnIndexOfTransactionCount: Int = getColumnIndexOrThrow(_stmt, "transactionCount")
                val _columnIndexOfLastVisit: Int = getColumnIndexOrThrow(_stmt, "lastVisit")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
                val _result: Customer?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPhone: String?
                    if (_stmt.isNull(_columnIndexOfPhone)) {
                        _tmpPhone = null
                    } else {
                        _tmpPhone = _stmt.getText(_columnIndexOfPhone)
                    }
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmpAddress: String?
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmpAddress = null
                    } else {
                        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpTotalDebt: Double
                    _tmpTotalDebt = _stmt.getDouble(_columnIndexOfTotalDebt)
                    val _tmpTotalSpent: Double
                    _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
                    val _tmpTransactionCount: Int
                    _tmpTransactionCount = _stmt.getLong(_columnIndexOfTransactionCount).toInt()
                    val _tmpLastVisit: Long?
                    if (_stmt.isNull(_columnIndexOfLastVisit)) {
                        _tmpLastVisit = null
                    } else {
                        _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    val _tmpPoints: Int
                    _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
                    // The row is built the same way as in getAllCustomers, including the 1/0
                    // boolean and Int narrowing.
                    _result = Customer(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpAddress,_tmpCreatedAt,_tmpTotalDebt,_tmpTotalSpent,_tmpTransactionCount,_tmpLastVisit,_tmpIsSynced,_tmpPoints)
                } else {
                    // No matching row gives null rather than an exception.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This returns the row id: a new id when id is 0 (through nullif), or the given id when an
     * existing row is replaced.
     */
    public override suspend fun insertCustomer(customer: Customer): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfCustomer.insertAndReturnId(_connection, customer)
        _result
    }

    /**
     * The write runs in a transaction, and the adapter updates the row whose id matches the
     * entity.
     */
    public override suspend fun updateCustomer(customer: Customer): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfCustomer.handle(_connection, customer)
    }

    /**
     * The delete runs in a transaction; no error is raised when no row is removed.
     */
    public override suspend fun deleteCustomer(customer: Customer): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfCustomer.handle(_connection, customer)
    }

    public companion object {
        /**
         * The list is empty because no column here needs a type converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
