/*
 * Activity that passes itself to UpdateControlHelpers.CheckUpdate right after the base class
 * finishes onCreate.
 */
package com.elnedor.okulaile;

import android.app.Activity;
import android.os.Bundle;

import com.elnedor.okulaile.Helpers.UpdateControlHelpers;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateControlHelpers.CheckUpdate(this);
    }
}
