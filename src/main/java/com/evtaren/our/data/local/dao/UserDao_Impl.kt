/*
 * Room implementation of UserDao. insertUser aborts on an existing id and returns the new row id,
 * which callers keep as the user's id; updates and deletes match on id.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.User

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Every method runs its SQL on a connection obtained through __db. Reads map each row to User by
 * looking up column positions by name, so the column order of the table does not matter.
 */
public class UserDao_Impl(
    private val __db: RoomDatabase,
) : UserDao {
    /**
     * Built once per DAO instance and reused by every insertUser call.
     */
    private val __insertAdapterOfUser: EntityInsertAdapter<User> =
            object : EntityInsertAdapter<User>() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid; for
                // example, User(id = 0, ...) is stored under a fresh id, while User(id = 5, ...)
                // is stored as 5.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `users` (`id`,`username`,`pin`,`role`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?)"

                // Binding order must follow the column list in createQuery: id, username, pin,
                // role, isSynced.
                protected override fun bind(statement: SQLiteStatement, entity: User) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.username)
                    statement.bindText(3, entity.pin)
                    statement.bindText(4, entity.role)
                    // SQLite has no boolean type, so isSynced is stored as 1 or 0; the readers
                    // below turn any non-zero value back into true.
                    val _tmp: Long = if (entity.isSynced) 1L else 0L
                    statement.bindLong(5, _tmp)
                }
            }

    /**
     * Only the id is bound, so every other field of the passed User is ignored; a User whose id
     * matches no row deletes nothing.
     */
    private val __deleteAdapterOfUser: EntityDeleteOrUpdateAdapter<User> =
            object : EntityDeleteOrUpdateAdapter<User>() {
                protected override fun createQuery(): String =
                    "DELETE FROM `users` WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: User) {
                    statement.bindLong(1, entity.id)
                }
            }

    private val __updateAdapterOfUser: EntityDeleteOrUpdateAdapter<User> =
            object : EntityDeleteOrUpdateAdapter<User>() {
                // SET rewrites id with the same value used in WHERE, so the row keeps its id while
                // every other column is overwritten from the entity.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `users` SET `id` = ?,`username` = ?,`pin` = ?,`role` = ?,`isSynced` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: User) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.username)
                    statement.bindText(3, entity.pin)
                    statement.bindText(4, entity.role)
                    val _tmp: Long = if (entity.isSynced) 1L else 0L
                    statement.bindLong(5, _tmp)
                    // The sixth parameter is the WHERE id; this binding is what picks the row to
                    // change.
                    statement.bindLong(6, entity.id)
                }
            }

    /**
     * The Flow re-runs this query after each write Room records against the users table and emits
     * a fresh list each time; false means the read is not wrapped in a transaction.
     */
    public override fun getAllUsers(): Flow<List<User>> {
        val _sql: String = "SELECT * FROM users ORDER BY username ASC"
        // arrayOf("users") names the tables whose changes trigger a new query.
        return createFlow(__db, false, arrayOf("users")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // getColumnIndexOrThrow fails at once if the result lacks a column the User
                // constructor needs, instead of reading a wrong position.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: MutableList<User> = mutableListOf()
                // step() moves to the next row and returns false after the last, so an empty table
                // yields an empty list, not null.
                while (_stmt.step()) {
                    val _item: User
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpPin: String
                    _tmpPin = _stmt.getText(_columnIndexOfPin)
                    val _tmpRole: String
                    _tmpRole = _stmt.getText(_columnIndexOfRole)
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    _item = User(_tmpId,_tmpUsername,_tmpPin,_tmpRole,_tmpIsSynced)
                    _result.add(_item)
                }
                _result
            } finally {
                // finally closes the statement even when mapping a row throws, so a failed read
                // does not leave it open.
                _stmt.close()
            }
        }
    }

    /**
     * Same query as getAllUsers, read once; performSuspending(__db, true, false) marks it
     * read-only and outside a transaction.
     */
    public override suspend fun getAllUsersSync(): List<User> {
        val _sql: String = "SELECT * FROM users ORDER BY username ASC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: MutableList<User> = mutableListOf()
                while (_stmt.step()) {
                    val _item: User
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpPin: String
                    _tmpPin = _stmt.getText(_columnIndexOfPin)
                    val _tmpRole: String
                    _tmpRole = _stmt.getText(_columnIndexOfRole)
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    _item = User(_tmpId,_tmpUsername,_tmpPin,_tmpRole,_tmpIsSynced)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns null when no user has this username; with LIMIT 1 at most one row is read.
     */
    public override suspend fun getUserByUsername(username: String): User? {
        val _sql: String = "SELECT * FROM users WHERE username = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The username is bound as a parameter rather than spliced into the SQL, so quotes
                // in it are matched as plain characters.
                _stmt.bindText(_argIndex, username)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: User?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpPin: String
                    _tmpPin = _stmt.getText(_columnIndexOfPin)
                    val _tmpRole: String
                    _tmpRole = _stmt.getText(_columnIndexOfRole)
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    _result = User(_tmpId,_tmpUsername,_tmpPin,_tmpRole,_tmpIsSynced)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs as a write inside a transaction; insertAndReturnId yields the rowid SQLite assigned,
     * which is a new value when user.id was 0.
     */
    public override suspend fun insertUser(user: User): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfUser.insertAndReturnId(_connection, user)
        _result
    }

    /**
     * Runs the UPDATE for this one User inside a write transaction; a constraint failure under OR
     * ABORT throws and nothing is committed.
     */
    public override suspend fun updateUser(user: User): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfUser.handle(_connection, user)
    }

    /**
     * Deletes by id inside a write transaction; the row count from handle is discarded, so
     * deleting a user that is not stored completes silently.
     */
    public override suspend fun deleteUser(user: User): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfUser.handle(_connection, user)
    }

    public companion object {
        /**
         * No type converters are needed, since every User field maps straight to a SQLite integer
         * or text value.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
