/*
 * Feedback request body: the source app tag and the user's text.
 */
package com.ly.powersave.allpeople.bean

class QMFeedbackBean(var appSource: String?, var content: String?)
