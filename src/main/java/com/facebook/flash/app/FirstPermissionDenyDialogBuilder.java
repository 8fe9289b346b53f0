/*
 * Builds an alert dialog from a custom layout that shows an image, a title, a message and one
 * button. Each setter stores a resource id or the click listener and returns the same builder, so
 * calls can be chained in any order. create() then reads all the stored values at once, and any id
 * left unset keeps its default of 0.
 */
package com.facebook.flash.app;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.google.common.base.Preconditions;

public final class FirstPermissionDenyDialogBuilder {
    private final Context context;
    private int imageResId;
    private int titleResId;
    private int messageResId;
    private int buttonTextResId;
    private View.OnClickListener buttonListener;

    public FirstPermissionDenyDialogBuilder(Context context) {
        this.context = context;
    }

    public final FirstPermissionDenyDialogBuilder setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public final FirstPermissionDenyDialogBuilder setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public final FirstPermissionDenyDialogBuilder setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public final FirstPermissionDenyDialogBuilder setButtonTextResId(int buttonTextResId) {
        this.buttonTextResId = buttonTextResId;
        return this;
    }

    public final FirstPermissionDenyDialogBuilder setButtonListener(View.OnClickListener onClickListener) {
        this.buttonListener = onClickListener;
        return this;
    }

    /**
     * Inflates a fresh view on every call, so calling create() twice gives two separate dialogs
     * that share only the listener.
     */
    public final AlertDialog create() {
        Preconditions.checkNotNull(Integer.valueOf(this.imageResId));
        Preconditions.checkNotNull(Integer.valueOf(this.titleResId));
        Preconditions.checkNotNull(Integer.valueOf(this.messageResId));
        Preconditions.checkNotNull(Integer.valueOf(this.buttonTextResId));
        // If no listener was set, this throws NullPointerException before any view is inflated.
        Preconditions.checkNotNull(this.buttonListener);

        // Inflated with no parent because the dialog, not an existing view group, becomes the
        // view's container.
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.first_permission_deny, null);
        AlertDialog dialog = new AlertDialog.Builder(this.context).setView(view).create();
        ImageView image = (ImageView) view.findViewById(ViewIds.dialog_image);
        TextView title = (TextView) view.findViewById(ViewIds.dialog_title);
        TextView message = (TextView) view.findViewById(ViewIds.dialog_message);
        Button button = (Button) view.findViewById(ViewIds.first_permission_deny_button);
        image.setImageResource(this.imageResId);
        title.setText(this.titleResId);
        message.setText(this.messageResId);
        button.setText(this.buttonTextResId);
        // The listener is attached as given, and nothing here dismisses the dialog, so the dialog
        // stays open after a click unless the listener closes it.
        button.setOnClickListener(this.buttonListener);

        return dialog;
    }
}
