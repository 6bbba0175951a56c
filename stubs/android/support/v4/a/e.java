/* Stand-in for the support library's BroadcastReceiver base (served only as AARs without this name). */
package android.support.v4.a;

public abstract class e extends android.content.BroadcastReceiver {
}
