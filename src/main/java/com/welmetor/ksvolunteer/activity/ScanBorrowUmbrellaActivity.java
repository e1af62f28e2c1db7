/*
 * Empty activity that adds nothing to the framework's Activity defaults.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;

public class ScanBorrowUmbrellaActivity extends Activity {
}
