package app.common.listener;

import allnum.berlock.activity.NotificationsActivity;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * OK on the notification permission dialog: asks for the call-log and SMS permissions and switches
 * the missed-call and SMS indicators on.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

    public NotificationsActivity activity;

    public PermissionDialogListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS}, 1);
        activity.missedCallEnabled = true;
        activity.smsEnabled = true;
        activity.missedCallCheckbox.setChecked(true);
        activity.refreshPreview();
    }
}
