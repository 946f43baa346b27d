package com.galdaren.arkguidecraft.download;

import android.app.Activity;

// SKELETON: to be completed (network issue).
public class DownloadDinoDossierActivity extends Activity {
}
