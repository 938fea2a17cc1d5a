/*
 * Shows a full-screen barcode scanner: a CaptureManager drives the camera and decoding inside the
 * layout's DecoratedBarcodeView. The scan options come from the Intent built by IntentIntegrator.
 * Each lifecycle callback passes on to the manager, so the camera pauses, resumes and is released
 * along with the activity.
 */
package com.zenvavik.chinatrade.Activity.My;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener{

    private DecoratedBarcodeView decoratedBarcodeView;
    private CaptureManager captureManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setStatusBar();
        decoratedBarcodeView = findViewById(R.id.decoratedBarcodeView);
        captureManager = new CaptureManager(this, decoratedBarcodeView);
        // Reads the scan options stored in the launching Intent, such as the prompt, camera index
        // and beep setting, and restores any saved state.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding; the manager then ends this activity with the result that the fragment's
        // onActivityResult parses.
        captureManager.decode();
        decoratedBarcodeView.setTorchListener(this);
    }


    protected void setStatusBar() {//状态栏处理
        getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the layout extends under the status bar, and dark status-bar
            // icons are requested.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that the barcode view consumes are not passed on to the default activity handling.
        return (decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
    }
    /**
     * Torch changes are reported here and below but cause no action.
     */
    @Override
    public void onTorchOn() {


    }
    @Override
    public void onTorchOff() {

    }
}
