// Stand-in for the AccountKit sign-in SDK, which can't be had: it reads the values that the
// company IM app (com.zallarixCC2) shares on the device from Settings.System, and checks no key.
package com.zallarix.AccountKit;

import android.content.Context;
import android.provider.Settings;

public class AKDeviceInfo
{
    public static void setKeyConfig(String keyId, String keySecret)
    {
    }

    /** The value shared under key, or null where there is none. */
    public static String getValue(Context context, String key)
    {
        return Settings.System.getString(context.getContentResolver(), key);
    }
}
