/*
 * Holder that wraps an InviteSectionView, which the send list uses for its invite row.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.invite.invitesection.InviteSectionView;

/**
 * Reusable ViewHolder for invite section.
 */
public final class InviteViewHolder extends SendViewHolder {
    public InviteViewHolder(InviteSectionView view) {
        super(view);
    }
}
