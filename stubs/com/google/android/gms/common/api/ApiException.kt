// Google Play stand-in.
package com.google.android.gms.common.api

class ApiException(statusCode: Int) : Exception("$statusCode")
