/*
 * Stores favourites: each click saves the checkbox's checked state as a boolean preference keyed
 * by the name in its tag, committing at once.
 */
package com.galleto.newspapers.cl.view.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

public class FavoriteCheckBoxListener implements View.OnClickListener {
    /**
     * One editor is taken at construction and reused for every click.
     */
    private SharedPreferences.Editor editor;

    public FavoriteCheckBoxListener(SharedPreferences favorites) {
        this.editor = favorites.edit();
    }

    @Override
    public void onClick(View view) {
        CheckBox favCheckBox = (CheckBox) view;
        // The tag must hold a String. An empty name writes nothing.
        String npName = (String) favCheckBox.getTag();
        if (! npName.isEmpty()) {
            if (favCheckBox.isChecked()) {
                editor.putBoolean(npName, true);
                editor.commit();
            } else {
                editor.putBoolean(npName, false);
                editor.commit();
            }
        }
    }


}
