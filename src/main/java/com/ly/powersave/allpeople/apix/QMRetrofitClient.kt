/*
 * Builds a Retrofit service whose base address is looked up by type at construction, with Gson
 * converting the bodies.
 */
package com.ly.powersave.allpeople.apix

import com.ly.powersave.allpeople.app.QMMyApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base address for each type is the string resource server_url_<type> (res/values/mine.xml).
 */
class QMRetrofitClient(type: Int) {
    val service: QMApiService = Retrofit.Builder().baseUrl(baseUrl(type))
        .addConverterFactory(GsonConverterFactory.create()).build().create(QMApiService::class.java)

    companion object {
        fun baseUrl(type: Int): String {
            val context = QMMyApplication.getContext()
            // getIdentifier returns 0 when no server_url_<type> resource exists, and getString(0)
            // then throws Resources.NotFoundException.
            return context.getString(context.resources.getIdentifier("server_url_$type", "string", context.packageName))
        }
    }
}
