/*
 * Shows one newspaper's news areas: onCreate reads the newspaper id from the intent, shows a
 * cancellable loading dialog and starts a ParseNewspaperTask with it. loadAreas is the public
 * entry that receives the parsed NewspaperTO. It stores it for getNewspaperTO, sets the title,
 * lists one row per area plus a trailing blank row, and closes the dialog. showSourceUnavailable
 * shows a long toast instead. Cancelling the dialog or leaving the screen cancels the parse and
 * any area downloads.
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
import com.galleto.newspapers.cl.biz.tasks.ParseNewspaperTask;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.view.NewspaperArea;
import com.galleto.newspapers.cl.view.adapters.NewspaperListAdapter;
import com.galleto.newspapers.cl.view.listeners.NewspapersListListener;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class NewspaperActivity extends AppCompatActivity {

    private ProgressDialog pd;
    private ParseNewspaperTask task;
    /**
     * Areas whose downloads are cancelled on a finishing pause and again in onDestroy, which then
     * empties the list.
     */
    private List<NewspaperArea> newspaperAreaArray = new ArrayList<>();
    private NewspaperTO newspaperTO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // getInt yields 0 if the extras lack this key, so the task then receives "0".
            int id = extras.getInt(NewspapersListListener.NEWSPAPER_ID);
            showProgressDialog();
            task = new ParseNewspaperTask(this);
            task.executeAsync(new String[]{Integer.toString(id)});
        }
        // pd is assigned only in showProgressDialog, so this is false exactly when there were no
        // extras and no task. The listener's use of task therefore never sees null.
        if (pd != null) {
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A finished task is left alone; otherwise cancel(true) may interrupt its
                    // background work. The activity closes either way.
                    if (task.getStatus() != AsyncTask.Status.FINISHED) {
                        task.cancel(true);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * The title and list are filled before the dialog is dismissed, so the spinner covers the
     * whole load.
     */
    public void loadAreas(NewspaperTO newspaperTO) {
        this.newspaperTO = newspaperTO;
        setTitle(newspaperTO.getName());
        loadAreas(newspaperTO.getAreas());
        hideProgressDialog();

    }


    public void showSourceUnavailable() {
        Toast.makeText(NewspaperActivity.this, getString(R.string.source_unavailable), Toast.LENGTH_LONG).show();
    }

    public NewspaperTO getNewspaperTO() {
        return newspaperTO;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Matched by onEndSession in onStop.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
    }

    @Override
    protected void onPause() {
        // Downloads are cancelled only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            for (NewspaperArea newspaperArea : newspaperAreaArray) {
                newspaperArea.cancelDownloadArea();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        // Stops any remaining downloads, drops the references and dismisses the loading dialog
        // before the activity goes away.
        for (NewspaperArea newspaperArea : newspaperAreaArray) {
            newspaperArea.cancelDownloadArea();
        }
        newspaperAreaArray.clear();
        // task is null when the intent had no extras.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        hideProgressDialog();
        super.onDestroy();
    }

    private void showProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading_lbl));
        pd.setIndeterminate(true);
        pd.setCancelable(true);
        pd.show();
    }

    /**
     * Any exception from dismiss is ignored. Both loadAreas and onDestroy call this, so one dialog
     * can be dismissed twice.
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

    private void loadAreas(List<AreaTO> areas) {
        // Adds a blank AreaTO after the last real area and modifies the caller's list; 3 areas
        // give the adapter 4 rows.
        areas.add(areas.size(), new AreaTO());
        ListView newspaperListView = findViewById(R.id.newspaperListView);
        newspaperListView.setAdapter(new NewspaperListAdapter(this, areas));

    }

    /**
     * Writes the layout's title view; this is a separate overload from Activity's
     * setTitle(CharSequence).
     */
    private void setTitle(String title) {
        TextView newspaperTitle = findViewById(R.id.newspaperTitle);
        newspaperTitle.setText(title);
    }

}
