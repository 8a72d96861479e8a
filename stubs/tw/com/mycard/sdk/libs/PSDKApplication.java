package tw.com.mycard.sdk.libs;

import android.app.Application;

/**
 * Stand-in for the MyCard payment SDK's application class; the SDK itself is not part of this
 * project, so it is a plain Application.
 */
public class PSDKApplication extends Application {
}
