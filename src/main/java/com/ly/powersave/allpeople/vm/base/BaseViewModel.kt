/*
 * Gives view models two ways to start coroutines in viewModelScope, which is cancelled when the
 * model is cleared. launchRequest wraps the block so that an ordinary exception ends up in the log
 * instead of the scope.
 */
package com.ly.powersave.allpeople.vm.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)

    // A failed request is logged and publishes nothing.
    fun launchRequest(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that clearing the model still stops the coroutine.
            throw e
        } catch (e: Exception) {
            Log.w("BaseViewModel", "request failed", e)
        }
    }
}
