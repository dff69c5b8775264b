/*
 * Handles Firebase Cloud Messaging callbacks: incoming message data is logged and forwarded as
 * text to FcmHandler, deleted-message notices are only logged, and each new token goes to the
 * logger's updateToken.
 */
package com.norririx.android.cm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.mbte.norririx.messages.fcm.FcmHandler

import util.AppLog

class AppFcmService : FirebaseMessagingService() {
    override fun onDeletedMessages() {
        super.onDeletedMessages()
        AppLog.logger.d("onDeletedMessages")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AppLog.logger.d("onMessageReceived: " + remoteMessage.data)
        // The handler gets the message data as text, not the RemoteMessage itself.
        FcmHandler.onNewMessageReceived(applicationContext, remoteMessage.data.toString())
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        AppLog.logger.d("onNewToken received")

        // The empty trailing lambda means no follow-up work is done here after the token is handed
        // over.
        AppLog.logger.updateToken(applicationContext, newToken) {}
    }
}
