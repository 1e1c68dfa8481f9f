/*
 * Declares no fields, so Gson maps nothing from the response body.
 */
package com.galdara.android.network.model;

public class ContactSubmitResponse {
}
