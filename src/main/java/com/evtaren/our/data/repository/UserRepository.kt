/*
 * Injectable single-instance layer that forwards every call straight to UserDao. allUsers exposes
 * the user list as an observable Flow, while getAllUsersSync reads the same list once as a suspend
 * call.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.UserDao
import com.evtaren.our.data.local.entity.User

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class UserRepository @Inject constructor(private val userDao: UserDao) {
    val allUsers: Flow<List<User>> = userDao.getAllUsers()
    suspend fun getAllUsersSync(): List<User> = userDao.getAllUsersSync()
    suspend fun getUserByUsername(username: String) = userDao.getUserByUsername(username)
    suspend fun insertUser(user: User) = userDao.insertUser(user)
    suspend fun updateUser(user: User) { userDao.updateUser(user) }
    suspend fun deleteUser(user: User) { userDao.deleteUser(user) }
}
