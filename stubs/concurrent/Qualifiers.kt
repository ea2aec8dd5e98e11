// Component runtime stand-in.
package concurrent

annotation class Background

annotation class Lightweight

annotation class Blocking

annotation class UiThread
