// Google Play stand-in.
package com.google.android.gms.common.api

class ApiException(val statusCode: Int) : Exception("$statusCode")
