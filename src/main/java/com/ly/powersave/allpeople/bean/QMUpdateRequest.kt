/*
 * Config request body: app source, channel name and config key.
 */
package com.ly.powersave.allpeople.bean

class QMUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
