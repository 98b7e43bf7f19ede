package com.fenlazo.com.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenlazo.com.database.AppRecordStore;
import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.util.ShellUtils;

/**
 * Removes the app of a row: a user app through the system's uninstaller, a system app by deleting
 * its code path in a root shell.
 */
final class DeleteAppClickListener
        implements View.OnClickListener
{
    private final DeleteAppItem item;
    final DeleteAppExpandableAdapter adapter;

    DeleteAppClickListener(DeleteAppExpandableAdapter adapter, DeleteAppItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        if (!this.item.isSystemApp())
        {
            // DeleteFragment.onResume drops selectedApp once it is no longer installed.
            this.adapter.fragment.selectedApp = this.item;
            this.adapter.activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.item.getAppPackage())));
        } else if (ShellUtils.runCommand("rm -r '" + this.item.getCodePath() + "'", true, false).result == 0)
        {
            this.adapter.children.get(0).remove(this.item);
            AppRecordStore.deleteApp(this.adapter.activity, this.item.getAppPackage(), "system_application");
            this.adapter.notifyDataSetChanged();
        }
    }
}
