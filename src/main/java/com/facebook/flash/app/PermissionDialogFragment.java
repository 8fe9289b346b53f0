/*
 * Shows permission-related alert dialogs inside a DialogFragment. Each static show method builds
 * an AlertDialog whose button calls back into the activity. showDialog then hands the dialog to a
 * new non-cancelable fragment, which returns it from onCreateDialog and dismisses itself on pause.
 */
package com.facebook.flash.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.facebook.DimenIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.view.animation.ViewAnimations;

public final class PermissionDialogFragment extends DialogFragment {
    /**
     * Set by showDialog before show is called, because onCreateDialog returns this field instead
     * of building a dialog.
     */
    private Dialog dialog;

    private void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return this.dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Because the fragment dismisses on pause, a later resume shows nothing unless a show
        // method is called again.
        this.dismiss();
    }

    /**
     * The activity must be an activity of type AppCompatActivity that implements Refreshable; the button calls
     * refresh().
     */
    public static <T extends AppCompatActivity & Refreshable> void showSecondPermissionDeniedDialog(final T activity) {
        AlertDialog dialog = new FirstPermissionDenyDialogBuilder(activity).setImageResId(DrawableResources.null_flashie_friend).setTitleResId(StringResourceIds.second_permission_deny_title).setMessageResId(StringResourceIds.second_permission_deny_message).setButtonTextResId(StringResourceIds.second_permission_deny_button).setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ((Refreshable)activity).refresh();
            }
        }).create();
        PermissionDialogFragment.showDialog(activity, dialog);
    }

    /**
     * The ActionListener bound on T guarantees that the cast inside the click listener succeeds.
     */
    public static <T extends AppCompatActivity & ActionListener> void showFirstPermissionDeniedDialog(final T activity) {
        AlertDialog dialog = new FirstPermissionDenyDialogBuilder(activity).setImageResId(DrawableResources.null_flashie_send).setTitleResId(StringResourceIds.first_permission_deny_title).setMessageResId(StringResourceIds.first_permission_deny_message).setButtonTextResId(StringResourceIds.first_permission_deny_button).setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ((ActionListener)activity).onAction();
            }
        }).create();
        PermissionDialogFragment.showDialog(activity, dialog);
    }

    public static <T extends AppCompatActivity & ActionListener> void showWelcomeDialog(final T activity) {
        View v1 = LayoutInflater.from(activity).inflate(LayoutIds.welcome_permission, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(v1).create();
        // A transparent window background lets only the inflated layout's own drawing show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Bounces the image by the negated image_bouncing_height dimension, which getDimension
        // returns in pixels.
        ViewAnimations.bounce(v1.findViewById(ViewIds.dialog_image), -activity.getResources().getDimension(DimenIds.image_bouncing_height));
        ((Button)v1.findViewById(ViewIds.dialog_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ((ActionListener)activity).onAction();
            }
        });
        PermissionDialogFragment.showDialog(activity, dialog);
    }

    private static void showDialog(AppCompatActivity activity, AlertDialog dialog) {
        PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
        // Not cancelable, so the back button and outside taps do not close it; onPause does.
        permissionDialogFragment.setCancelable(false);
        permissionDialogFragment.setDialog(dialog);
        // All three dialogs are shown under the same tag, "permission_dialog".
        permissionDialogFragment.show(activity.getSupportFragmentManager(), "permission_dialog");
    }
}
