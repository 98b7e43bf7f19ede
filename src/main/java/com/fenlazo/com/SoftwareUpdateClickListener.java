package com.fenlazo.com;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Update: hands the checked apk in the files folder (made readable by onCreate's chmod) to the
 * package installer, then closes.
 */
final class SoftwareUpdateClickListener
        implements View.OnClickListener
{
    final SoftwareUpdateActivity activity;

    SoftwareUpdateClickListener(SoftwareUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(activity.getFilesDir(), "FenlaZo.apk")),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
