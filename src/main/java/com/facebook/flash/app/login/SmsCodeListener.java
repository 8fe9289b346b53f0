/*
 * Callback interface that receives the body of each incoming SMS.
 */
package com.facebook.flash.app.login;

/**
 * Callback for obtaining SMS code from incoming text message
 */
public interface SmsCodeListener {
    void onSmsReceived(String sms);
}
