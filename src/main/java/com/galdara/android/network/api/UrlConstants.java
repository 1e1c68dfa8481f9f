/*
 * Server base URL and the paths ApiService appends to it.
 */
package com.galdara.android.network.api;

public class UrlConstants {
    /**
     * Read once at class load from a system property, or the default when it is unset.
     */
    public static final String BASE_URL = System.getProperty("contactapp.base_url", "http://www.contactapp.example");

    public static final String PATH_CONFIG = "/mapi/config";

    public static final String PATH_CONTACT_US = "/mapi/contact/submit";
}
