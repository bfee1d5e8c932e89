/*
 * Shows one category's news areas: onCreate reads the category id from the intent, shows a
 * cancellable loading dialog and starts a ParseCategoryTask with that id. loadAreas is the public
 * entry that receives a parsed CategoryTO. It keeps it for getCategoryTO, sets the title, lists
 * one row per area plus a trailing blank row, and closes the dialog. showSourceUnavailable shows a
 * long toast instead. Cancelling the dialog cancels the parse and closes the screen, and onPause
 * and onDestroy stop outstanding work when the activity is leaving.
 */
package com.galleto.newspapers.cl.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.biz.tasks.ParseCategoryTask;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.view.CategoryArea;
import com.galleto.newspapers.cl.view.adapters.CategoryListAdapter;
import com.galleto.newspapers.cl.view.listeners.CategoriesListListener;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity class to display a particular Category
 */
public class CategoryActivity extends AppCompatActivity {

    private ProgressDialog pd;
    private ParseCategoryTask task;
    /**
     * Areas whose downloads onPause cancels when the activity is finishing.
     */
    private List<CategoryArea> categoryAreaArray = new ArrayList<>();
    private CategoryTO categoryTO;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period becomes one analytics
        // session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no id, no dialog and no task, so the screen stays empty and task
        // stays null.
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing, so the task would then be started
            // with "0".
            int id = extras.getInt(CategoriesListListener.CATEGORY_ID);
            showProgressDialog();
            task = new ParseCategoryTask(this);
            task.executeAsync(new String[]{Integer.toString(id)});
            // The listener is attached after the task starts. Pressing back on the cancelable
            // dialog aborts an unfinished parse and then finishes the activity, since there is
            // nothing else to show.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (task.getStatus() != AsyncTask.Status.FINISHED) {
                        task.cancel(true);
                    }
                    finish();
                }
            });
        }

    }

    @Override
    protected void onPause() {
        // isFinishing is true only when the activity is going away for good, so an ordinary pause
        // leaves area downloads running.
        if (isFinishing()) {
            for (CategoryArea categoryArea : categoryAreaArray) {
                categoryArea.cancelDownloadArea();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A parse still running would hand its category to a screen that is gone, and the dialog
        // would leak its window. task is null when the intent had no extras.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * The title and list are filled before the dialog is dismissed, so the spinner stays up until
     * the rows are in place.
     */
    public void loadAreas(CategoryTO categoryTO) {
        this.categoryTO = categoryTO;
        setTitle(categoryTO.getName());
        loadAreas(categoryTO.getAreas());
        hideProgressDialog();
    }


    public void showSourceUnavailable() {
        Toast.makeText(CategoryActivity.this, getString(R.string.source_unavailable), Toast.LENGTH_LONG).show();
    }

    /**
     * Exceptions from dismiss are swallowed. Both loadAreas and onDestroy call this, so the same
     * dialog can reach dismiss twice.
     */
    private void hideProgressDialog() {
        if (pd != null) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                //NOP
            }
        }
    }

    private void showProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading_lbl));
        pd.setIndeterminate(true);
        // Cancelable so that back triggers the cancel listener set in onCreate.
        pd.setCancelable(true);
        pd.show();
    }

    private void loadAreas(List<AreaTO> areas) {
        // Appends an empty AreaTO as the final row, changing the list passed in; 4 areas reach the
        // adapter as 5 entries.
        areas.add(areas.size(), new AreaTO());
        ListView newspaperListView = findViewById(R.id.newspaperListView);
        newspaperListView.setAdapter(new CategoryListAdapter(this, areas));

    }

    /**
     * Private overload that writes the layout's title TextView rather than calling Activity's
     * setTitle(CharSequence).
     */
    private void setTitle(String title) {
        TextView newspaperTitle = findViewById(R.id.newspaperTitle);
        newspaperTitle.setText(title);
    }

    public CategoryTO getCategoryTO() {
        return categoryTO;
    }
}
