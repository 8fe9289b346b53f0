/*
 * Opens the title editing dialog for a group and renames the group through GroupManager when the
 * user saves a changed title.
 */
package com.facebook.flash.app.chat.participants.title;

import android.content.Context;

import com.facebook.common.util.Strings;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.inject.Injector2;

/**
 * Responsible for managing the state of the {@link EditGroupTitleDialog}.
 */
public class EditGroupTitleController {

  final GroupManager store;

  public EditGroupTitleController(GroupManager store) {
    this.store = store;
  }

  /**
   * Builds a new controller on every call, with the GroupManager from EditGroupTitleModule.
   */
  public static final EditGroupTitleController getInstance(Injector2 injector) {
    return new EditGroupTitleController(EditGroupTitleModule.provideDataStore(injector));
  }

  /**
   * The static binding table's name for getInstance.
   */
  public static final EditGroupTitleController create(Injector2 injector) {
    return getInstance(injector);
  }

  public final EditGroupTitleDialog createDialog(Context context, final GroupHolder group) {
    // Captured once here; the save callback compares the edited text with this value, and a save
    // of an unchanged title skips renameGroup.
    final String title = group.getTitle();

    final EditGroupTitleDialog dialog =
        new EditGroupTitleDialog(
            context,
            title,
            new TitleSaveListener() {
              @Override
              public void onSave(String newTitle) {
                if (!Strings.equalsNullable(title, newTitle)) {
                  store.renameGroup(group, newTitle);
                }
              }
            });
    // Shown before returning, so callers get a visible dialog they can move with shiftUp or close
    // with dismiss.
    dialog.show();
    return dialog;
  }
}
