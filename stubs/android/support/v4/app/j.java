/* Stand-in for the support library's FragmentActivity (served only as AARs without this name). */
package android.support.v4.app;

public class j extends android.app.Activity {
}
