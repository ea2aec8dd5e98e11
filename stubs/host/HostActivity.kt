// Flutter engine stand-in.
package host

import android.app.Activity

open class HostActivity : Activity()
