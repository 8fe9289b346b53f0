package com.facebook.mobileconfig.factory;

/**
 * The source of mobile configs handed to the MQTT client's config. The MQTT code only keeps it;
 * no member of it is called.
 */
public class MobileConfigFactory {
}
