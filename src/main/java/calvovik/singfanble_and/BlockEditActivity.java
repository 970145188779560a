/*
 * Looks up the module's row by id and puts its name in the edit field. On save it either updates
 * that row, keeping its pass, or inserts a new row with an empty pass. The close button and Back
 * both end the screen as cancelled. The screen also registers with ExitApplication so that a
 * global exit finishes it.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;

/**
 * Renames a device. It expects the module id in PASS_UPDATE_BLOCK_ID and ends with RESULT_OK plus
 * VAL_PARAMETER_RETRUN = 1 after a save, or with RESULT_CANCELED.
 */
public class BlockEditActivity extends Activity implements AppConstants {

	private EditText blockNameEdt = null;
	private String mModuleId;
	private ModuleInfo mModuleInfo;
	private ModuleDataHandler mDataHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.block_edit);
		blockNameEdt = (EditText) findViewById(R.id.blockedit_name);

		mModuleId = getIntent().getStringExtra(PASS_UPDATE_BLOCK_ID);
		mDataHandler = new ModuleDataHandler(new ModuleDatabaseHelper(this));
		mModuleInfo = mDataHandler.GetDataByModuleId(mModuleId);
		// When no row exists for the id, the field starts empty and mModuleInfo stays null, which
		// makes saveName insert rather than update.
		if (mModuleInfo != null) {
			blockNameEdt.setText(mModuleInfo.getModuleName());
		}

		((Button) findViewById(R.id.blockedit_save_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveName();
			}
		});
		((Button) findViewById(R.id.blockedit_closebtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CloseMe(false);
			}
		});
		// Registering lets ExitApplication.exit finish this screen together with the others.
		ExitApplication.getInstance().addActivity(this);
	}

	private void saveName() {
		String name = blockNameEdt.getText().toString();
		// An empty name is refused before any database write and the screen stays open; a name
		// made only of spaces passes this check.
		if (name.length() == 0) {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.alert_block_name_empty));
			return;
		}
		boolean saved;
		if (mModuleInfo != null) {
			// The stored pass is passed back unchanged so that a rename does not clear it.
			saved = mDataHandler.updateModuleInfoItem(mModuleId, name, mModuleInfo.getModulePass());
		} else {
			// A row created here starts with an empty pass.
			saved = mDataHandler.insertModuleInfoItem(mModuleId, name, "");
		}
		// When the write fails, the screen stays open with the typed name, so the user can try
		// again.
		if (!saved) {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.alert_block_save_error));
			return;
		}
		CloseMe(true);
	}

	private void CloseMe(boolean isOk) {
		Intent intent = new Intent();
		if (isOk) {
			intent.putExtra(VAL_PARAMETER_RETRUN, 1);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through CloseMe like the close button, so both set RESULT_CANCELED before
		// finishing.
		CloseMe(false);
	}
}
