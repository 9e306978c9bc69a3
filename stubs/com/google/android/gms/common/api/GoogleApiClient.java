/*
 * Stands in for com.google.android.gms.common.api.GoogleApiClient (Play services): only the type
 * of an unused field.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
