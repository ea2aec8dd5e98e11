// Google Play stand-in.
package com.google.android.play.core.install

class InstallState(val installStatus: Int, val installErrorCode: Int)
