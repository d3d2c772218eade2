/*
 * Application entry that keeps its own Context for static access and starts Koin with one module.
 * The data source and both repositories are singletons shared across the app. The two view models
 * are created per owner by Koin's viewModel factory, and each gets its repository through get().
 */
package com.ly.powersave.allpeople.app

import android.app.Application
import android.content.Context
import com.ly.powersave.allpeople.repository.FeedbackRepository
import com.ly.powersave.allpeople.repository.MainRepository
import com.ly.powersave.allpeople.repository.datasource.RemoteDataSource
import com.ly.powersave.allpeople.vm.QMFeedbackViewModel
import com.ly.powersave.allpeople.vm.QMMainViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class QMMyApplication : Application() {

    private val appModule = module {
        single { RemoteDataSource() }
        single { MainRepository(get()) }
        single { FeedbackRepository(get()) }
        viewModel { QMMainViewModel(get()) }
        viewModel { QMFeedbackViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before startKoin and before any component runs, because the configs, caches and
        // Retrofit client all read getContext(). Reading it earlier throws
        // UninitializedPropertyAccessException.
        context = this
        startKoin {
            androidContext(this@QMMyApplication)
            modules(appModule)
        }
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
