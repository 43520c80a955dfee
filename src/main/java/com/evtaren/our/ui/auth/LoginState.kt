/*
 * Models login as one of four states: idle, loading, success with a user, or an error message.
 */
package com.evtaren.our.ui.auth

import com.evtaren.our.data.local.entity.User

sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    
    data class Success(val user: User) : LoginState()
    data class Error(val message: String) : LoginState()
}
