/*
 * Room implementation of SupplierDao. Inserts abort on an existing id (id 0 gets a new one through
 * nullif); updates and deletes match on id.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Supplier

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Keeps one RoomDatabase and builds its insert, delete and update adapters once. Each write runs
 * through performSuspending as a write inside a transaction, and getAllSuppliers observes the
 * suppliers table, so any of these writes makes it emit again.
 */
public class SupplierDao_Impl(
    private val __db: RoomDatabase,
) : SupplierDao {
    /**
     * Binds id, name, phone, address and timestamp in that order. name is always bound as text,
     * while phone and address become SQL NULL when null.
     */
    private val __insertAdapterOfSupplier: EntityInsertAdapter<Supplier> =
            object : EntityInsertAdapter<Supplier>() {
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `suppliers` (`id`,`name`,`phone`,`address`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: Supplier) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    val _tmpPhone: String? = entity.phone
                    if (_tmpPhone == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpPhone)
                    }
                    val _tmpAddress: String? = entity.address
                    if (_tmpAddress == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpAddress)
                    }
                    statement.bindLong(5, entity.timestamp)
                }
            }

    /**
     * Only the id is bound, so the other fields of the passed Supplier play no part. An id with no
     * row deletes nothing, and because deleteSupplier drops the count, no error is raised.
     */
    private val __deleteAdapterOfSupplier: EntityDeleteOrUpdateAdapter<Supplier> =
            object : EntityDeleteOrUpdateAdapter<Supplier>() {
                protected override fun createQuery(): String =
                    "DELETE FROM `suppliers` WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: Supplier) {
                    statement.bindLong(1, entity.id)
                }
            }

    /**
     * Sets every column, id included, on the row with the matching id; the sixth parameter is that
     * WHERE key.
     */
    private val __updateAdapterOfSupplier: EntityDeleteOrUpdateAdapter<Supplier> =
            object : EntityDeleteOrUpdateAdapter<Supplier>() {
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `suppliers` SET `id` = ?,`name` = ?,`phone` = ?,`address` = ?,`timestamp` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: Supplier) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    val _tmpPhone: String? = entity.phone
                    if (_tmpPhone == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpPhone)
                    }
                    val _tmpAddress: String? = entity.address
                    if (_tmpAddress == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpAddress)
                    }
                    statement.bindLong(5, entity.timestamp)
                    // Binding the same id as both the new value and the key leaves the row's key
                    // unchanged; an id with no row updates nothing, silently.
                    statement.bindLong(6, entity.id)
                }
            }

    /**
     * Emits suppliers ordered by name ascending and queries again after every write to suppliers;
     * an empty table emits an empty list.
     */
    public override fun getAllSuppliers(): Flow<List<Supplier>> {
        val _sql: String = "SELECT * FROM suppliers ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("suppliers")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
                val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _result: MutableList<Supplier> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Supplier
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
                    val _tmpAddress: String?
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmpAddress = null
                    } else {
                        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    // The arguments are positional and follow Supplier's constructor order.
                    _item = Supplier(_tmpId,_tmpName,_tmpPhone,_tmpAddress,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the rowid of the inserted row; a constraint failure throws and nothing is inserted.
     */
    public override suspend fun insertSupplier(supplier: Supplier): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfSupplier.insertAndReturnId(_connection, supplier)
        _result
    }

    public override suspend fun updateSupplier(supplier: Supplier): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfSupplier.handle(_connection, supplier)
    }

    public override suspend fun deleteSupplier(supplier: Supplier): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfSupplier.handle(_connection, supplier)
    }

    /**
     * No type converters are needed, since each Supplier field uses a plain long or text binding.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
