package com.ximalaya.ting.android.opensdk.auth.component;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;

/**
 * Stand-in for Ximalaya's sign-in page (see XmlySsoHandler): it shows nothing and at once answers
 * as the user the handler was told to be - signed in (RESULT_OK) or backed out (RESULT_CANCELED).
 */
public class XmlyAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(XmlySsoHandler.answer() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
