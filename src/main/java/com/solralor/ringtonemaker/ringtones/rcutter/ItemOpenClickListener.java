/*
 * Click listener that opens Activity_PlayingCreation for the entry at position in the adapter's
 * filePaths, passing the same "filePath" and "fileName" extras as a row tap. Both fields must be
 * set before a click.
 */
package com.solralor.ringtonemaker.ringtones.rcutter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.solralor.ringtonemaker.ringtones.Activity_PlayingCreation;

import java.io.File;

public class ItemOpenClickListener implements View.OnClickListener {

    public int position;
    public Adapter_RecyclerList adapter;

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        File file = new File(adapter.filePaths.get(position));
        Intent intent = new Intent(adapter.context, Activity_PlayingCreation.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        intent.putExtra("fileName", file.getName());
        adapter.context.startActivity(intent);
    }
}
