package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for QQ's sign-in page (see Tencent): it shows nothing and at once answers as the user
 * Tencent was told to be - signed in (RESULT_OK) or backed out (RESULT_CANCELED).
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Tencent.answer() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
