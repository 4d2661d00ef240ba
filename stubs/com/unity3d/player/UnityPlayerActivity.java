// Stand-in for the Unity engine's UnityPlayerActivity, which is not rebuilt: an Activity that
// makes itself UnityPlayer.currentActivity when it is created, with no engine, view or rendering.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
