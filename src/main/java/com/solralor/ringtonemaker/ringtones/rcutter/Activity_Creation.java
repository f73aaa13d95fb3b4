/*
 * Lists the audio files saved in the app's nRingtone_Maker folder on external storage. onCreate
 * clears the shared static arrayList and fills it with collectAudioFiles. It then sorts the list
 * in descending path order, toggles the empty-state layout and passes the list to
 * Adapter_RecyclerList in a one-column grid. Both the back view and the toolbar home item lead to
 * onBackPressed.
 */
package com.solralor.ringtonemaker.ringtones.rcutter;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solralor.ringtonemaker.ringtones.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Activity_Creation extends AppCompatActivity {

    /**
     * Static, so the view and the list are shared by every instance of this activity; onCreate
     * clears arrayList before refilling it.
     */
    public static LinearLayout linearLayout;
    public static ArrayList<String> arrayList = new ArrayList<>();
    public Adapter_RecyclerList albumAdapter;
    public ImageView backButton;
    public RecyclerView recyclerView;

    class BackButtonClickListener implements View.OnClickListener {
        BackButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_created);
        setTitle("My Album");
        this.backButton = findViewById(R.id.back);
        linearLayout = findViewById(R.id.noimage);
        arrayList.clear();
        String folder = Environment.getExternalStorageDirectory() + "/nRingtone_Maker/";
        Log.e("showLibrary", folder);
        collectAudioFiles(new File(folder));

        // Sorting then reversing gives descending string order of full paths: .../a.mp3, .../b.mp3
        // becomes .../b.mp3, .../a.mp3.
        Collections.sort(arrayList);
        Collections.reverse(arrayList);
        // The noimage layout shows only when no file passed the filter.
        if (arrayList.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        this.recyclerView = findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL,
                false));
        this.albumAdapter = new Adapter_RecyclerList(this, arrayList);
        this.recyclerView.setAdapter(this.albumAdapter);
        this.backButton.setOnClickListener(new BackButtonClickListener());
    }

    /**
     * Scans only the direct entries of f, from last to first, with no recursion; a null listing,
     * such as for a missing folder, adds nothing.
     */
    public final void collectAudioFiles(File f) {
        File[] contents = f.listFiles();
        if (contents != null) {
            int i = contents.length - 1;
            while (i >= 0) {
                String name = contents[i].toString();
                File file = contents[i];
                // Files of 1024 bytes or less are skipped. For larger files the test is a
                // substring match on the whole path, so .../clip.mp3 is added, while .../clip.M4A
                // is not.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".mp3") || file.toString().contains(".MP3") || file.toString().contains(".m4a")) {
                    arrayList.add(name);
                }
                System.out.println(name);
                i--;
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts back navigation and then still passes the item on to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
