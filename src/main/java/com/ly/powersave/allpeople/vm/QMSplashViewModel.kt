/*
 * A view model that stores the SplashRepository it is constructed with in a private field.
 */
package com.ly.powersave.allpeople.vm

import com.ly.powersave.allpeople.repository.SplashRepository
import com.ly.powersave.allpeople.vm.base.BaseViewModel

class QMSplashViewModel(splashRepository: SplashRepository) : BaseViewModel() {

    private val repository = splashRepository
}
