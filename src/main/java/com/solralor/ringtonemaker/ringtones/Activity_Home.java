/*
 * Home screen of the ringtone app: it loads a native ad into a card and wires four tiles to the
 * ringtone list, the online ringtone list, the cutter's file picker and the saved creations. On
 * API 23 and up each tile first calls checkAndRequestPermissions, which asks for any missing
 * storage, contacts or audio permission and stops navigation until all five are granted; the
 * permission result handler never resumes navigation, so the tile must be tapped again. The
 * creations tile opens its screen only when the app folder holds at least one .m4a or .mp3 file,
 * possibly after an interstitial ad.
 */
package com.solralor.ringtonemaker.ringtones;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solralor.ringtonemaker.ringtones.rcutter.Activity_Creation;
import com.solralor.ringtonemaker.ringtones.rcutter.RingdroidSelectActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Home extends AppCompatActivity {

    /**
     * Kept so the anonymous listeners below can build intents, since inside them this refers to
     * the listener.
     */
    public Context activityContext;

    public LinearLayout ringtoneLayout, cutterLayout, onlineRingtoneLayout;
    public LinearLayout myAlbumLayout;
    public MyApplication myApplication;
    /**
     * Card around the native ad template: made visible when an ad loads and hidden when loading
     * fails.
     */
    public CardView adCardView;

    /**
     * Computed once when the class loads; the app folder below sits directly inside it.
     */
    public static File mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * Folder that callmycreation scans for created ringtones.
     */
    public static File APP_DIRECTORY = new File(mSdCard, "nRingtone_Maker/");

    /**
     * Both buttons share one listener, so the listener must check the which argument to tell OK
     * (BUTTON_POSITIVE) from Cancel.
     */
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {//Pass the messge that has to be displayed like "Permission required"

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create();

        alertDialog.show();
    }

    public void callmycreation() {
        // mkdirs gives the later list call a folder to read; its result is not checked, and if
        // list still returns null everything below is skipped silently.
        File dir = new File(APP_DIRECTORY.getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Keeps names ending in .m4a or .mp3, case-sensitive, so a file named song.MP3 is not
        // counted.
        String[] fileList = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".m4a") || filename.endsWith(".mp3")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (fileList != null) {
            if (fileList.length >= 1) {
                try {
                    // The flag is compared as the string "true"; when set it is switched to
                    // "false" and startTimer runs before the ad is tried, so the next tap opens
                    // the screen directly until the flag is set back.
                    if (myApplication.getTimer().equals("true")) {
                        myApplication.setTimer("false");
                        myApplication.startTimer();
                        // When the ad shows, navigation waits for onAdClosed below; when no ad is
                        // loaded the screen opens right away.
                        if (myApplication.mInterstitialAd1.isLoaded()) {
                            myApplication.mInterstitialAd1.show();
                        } else {

                            Intent in1 = new Intent(Activity_Home.this, Activity_Creation.class);
                            startActivity(in1);
                        }
                    } else {
                        Intent in1 = new Intent(Activity_Home.this, Activity_Creation.class);
                        startActivity(in1);
                    }
                    // Attached on every tap, replacing the previous listener; on close it requests
                    // the next interstitial and then opens the creations screen.
                    myApplication.mInterstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            myApplication.mInterstitialAd1.loadAd(adRequest);
                            Intent in1 = new Intent(getApplicationContext(), Activity_Creation.class);
                            startActivity(in1);
                        }
                    });
                } catch (Exception e) {
                    // Any exception is logged under the tag Error and the tap then has no visible
                    // effect.
                    Log.e("Error", String.valueOf(e));
                }
            } else {
                // Shown only when the folder lists no matching file; a null listing shows nothing
                // at all.
                Toast.makeText(this, "No any ringtone created!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkAndRequestPermissions() {

        int externalWritePermission = ContextCompat.checkSelfPermission(Activity_Home.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalReadPermission = ContextCompat.checkSelfPermission(Activity_Home.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        int contactsReadPermission = ContextCompat.checkSelfPermission(Activity_Home.this, android.Manifest.permission.READ_CONTACTS);
        int contactsWritePermission = ContextCompat.checkSelfPermission(Activity_Home.this, Manifest.permission.WRITE_CONTACTS);

        List<String> listPermissionsNeeded = new ArrayList<>();
        int recordAudioPermission = ContextCompat.checkSelfPermission(Activity_Home.this, Manifest.permission.RECORD_AUDIO);

        if (externalWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (externalReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (contactsReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (contactsWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // 2000 is the request code checked in onRequestPermissionsResult
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2000);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homen);

        activityContext = this;
        myApplication = MyApplication.getInstance();

        adCardView = findViewById(R.id.ad_view);

        ringtoneLayout = findViewById(R.id.llRingtone);
        onlineRingtoneLayout = findViewById(R.id.llOnlineRingtone);
        cutterLayout = findViewById(R.id.llCutter);
        myAlbumLayout = findViewById(R.id.llmyAlbum);

        // The ad unit id comes from the native_adunit string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_adunit));

        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // The template is looked up on each load, and the card is made visible before the
                // ad is bound to it.
                TemplateView template = findViewById(R.id.my_template);
                adCardView.setVisibility(View.VISIBLE);
                template.setNativeAd(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                adCardView.setVisibility(View.GONE);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activityContext, List_Ringtones.class);
                // Runtime permission checks apply from API 23; on older versions permissions were
                // granted at install, so the tile navigates directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkAndRequestPermissions()) {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }

            }
        });

        onlineRingtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activityContext, List_Ringtonesnew.class);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkAndRequestPermissions()) {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }

            }
        });

        cutterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent activityCreation = new Intent(activityContext, RingdroidSelectActivity.class);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkAndRequestPermissions()) {
                        startActivity(activityCreation);

                    }
                } else startActivity(activityCreation);

            }
        });

        // Unlike the other tiles this one runs callmycreation, which may show an ad or a toast
        // instead of opening a screen.
        myAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkAndRequestPermissions()) {
                        callmycreation();
                    }
                } else
                    callmycreation();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up arrow behaves like Back; the event is still passed to the superclass afterwards.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2000:
                // Every permission starts as granted, so one left out of this request because it
                // was already granted passes the check below; returned results then overwrite the
                // defaults, e.g. if only RECORD_AUDIO was asked for and denied, only that entry
                // becomes denied.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                // With an empty grantResults nothing is shown and nothing is asked again.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {


                        // The rationale check is true for a denied permission unless the user
                        // chose not to be asked again; if none qualifies, the toast pointing to
                        // settings is the only hint.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
                        ) {
                            showConfirmDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // OK asks again for whatever is still missing; Cancel
                                            // only closes the dialog.
                                            checkAndRequestPermissions();
                                            break;
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                }

                break;

        }
    }
}
