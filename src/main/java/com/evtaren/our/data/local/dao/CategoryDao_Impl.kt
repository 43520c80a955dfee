/*
 * Room implementation of CategoryDao. Inserts replace a row with the same id, an id of 0 is turned
 * into NULL by nullif so SQLite assigns a new one, and deletes match on id alone.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Category

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Every query and write goes through the RoomDatabase given here.
 */
public class CategoryDao_Impl(
    private val __db: RoomDatabase,
) : CategoryDao {
    /**
     * REPLACE means inserting a category whose id already exists overwrites that row instead of
     * failing.
     */
    private val __insertAdapterOfCategory: EntityInsertAdapter<Category> =
            object : EntityInsertAdapter<Category>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `categories` (`id`,`name`,`colorHex`) VALUES (nullif(?, 0),?,?)"

                // Bind positions follow the column order in the INSERT, and the id at position 1
                // passes through nullif.
                protected override fun bind(statement: SQLiteStatement, entity: Category) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    // A null colorHex is stored as SQL NULL, and the read path below turns it back
                    // into null.
                    val _tmpColorHex: String? = entity.colorHex
                    if (_tmpColorHex == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpColorHex)
                    }
                }
            }

    /**
     * Delete matches on the primary key only; the category's other fields play no part.
     */
    private val __deleteAdapterOfCategory: EntityDeleteOrUpdateAdapter<Category> =
            object : EntityDeleteOrUpdateAdapter<Category>() {
                protected override fun createQuery(): String =
                    "DELETE FROM `categories` WHERE `id` = ?"

                // The id is the only value bound; a category with no matching row deletes nothing.
                protected override fun bind(statement: SQLiteStatement, entity: Category) {
                    statement.bindLong(1, entity.id)
                }
            }

    /**
     * The flow re-runs the query whenever Room sees the categories table change, and emits each
     * new list in name order.
     */
    public override fun getAllCategories(): Flow<List<Category>> {
        val _sql: String = "SELECT * FROM categories ORDER BY name ASC"
        // The false argument means each run is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("categories")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up once per run, before any row is read; a missing
                // column throws instead of returning partial data.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
                val _result: MutableList<Category> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Category
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    // A nullable column needs the isNull check, because getText on NULL is not a
                    // valid way to read null.
                    val _tmpColorHex: String?
                    if (_stmt.isNull(_columnIndexOfColorHex)) {
                        _tmpColorHex = null
                    } else {
                        _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
                    }
                    _item = Category(_tmpId,_tmpName,_tmpColorHex)
                    _result.add(_item)
                }
                // With no rows the loop never runs and an empty list is emitted.
                _result
            } finally {
                // The statement is closed in finally, so a failure while reading rows still
                // releases it.
                _stmt.close()
            }
        }
    }

    /**
     * insertAndReturnId gives the row id. For example, id 0 becomes NULL and SQLite assigns the
     * next id, such as 5, while id 7 replaces row 7 and returns 7.
     */
    public override suspend fun insertCategory(category: Category): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfCategory.insertAndReturnId(_connection, category)
        _result
    }

    /**
     * The write runs in a transaction; Unit is returned whether or not a row was removed.
     */
    public override suspend fun deleteCategory(category: Category): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfCategory.handle(_connection, category)
    }

    public companion object {
        /**
         * The list is empty because no column here needs a type converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
