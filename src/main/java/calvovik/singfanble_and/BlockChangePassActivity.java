/*
 * Lets the user change the password of a device that already has an open connection. onCreate
 * reads the connection id, device id, name and current password from the launching Intent and
 * shows the id and name read-only. The save button runs savePass, which checks the inputs, asks
 * p2papi.P2PChangePassword to change the password over that connection, and only then updates the
 * stored record through ModuleDataHandler. On success the caller receives the new password with
 * RESULT_OK, while close and back return RESULT_CANCELED, and any failed check keeps the screen
 * open. Three toggle buttons switch each password field between hidden and visible text.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calvovik.p2papi;

import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;

/**
 * Implements AppConstants only to use its extra keys and error codes without qualification.
 */
public class BlockChangePassActivity extends Activity implements AppConstants{

	Button SaveBtn = null;	
	Button CloseBtn = null;
	EditText blockIdEdt = null;
	EditText blockNameEdt = null;
	EditText blockNewPassEdt = null;	
	EditText blockConfirmPassEdt = null;
	EditText blockOldPassEdt = null;
	private String mOldPass;
	private Button mShowOldPassBtn = null;
	private Button mShowNewPassBtn = null;
	private Button mShowConfirmNewPassBtn = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.block_changepass);
		this.blockIdEdt  = (EditText) this.findViewById(R.id.changepass_blockid);
		// The id and name fields are disabled, so they only show the values passed in. savePass
		// reads them back as the record key and name.
		this.blockIdEdt .setEnabled(false);
		this.blockNameEdt = (EditText) this.findViewById(R.id.changepass_blockname);
		this.blockNameEdt .setEnabled(false);
		this.blockNewPassEdt  = (EditText) this.findViewById(R.id.changepass_newpass);
		this.blockConfirmPassEdt  = (EditText) this.findViewById(R.id.changepass_confirm_newpass);
		this.blockOldPassEdt = (EditText) this.findViewById(R.id.changepass_oldpass);
		
		Intent intent =this.getIntent();
		// A missing extra yields -1, which savePass rejects before contacting the device.
		// mConnectionID is declared below onCreate, but its -1 initializer runs at construction,
		// before this assignment.
		mConnectionID = intent.getIntExtra(PASS_UPDATE_BLOCK_CONNID, -1);
		this.blockIdEdt.setText(intent.getStringExtra(PASS_UPDATE_BLOCK_ID));
		this.blockNameEdt.setText(intent.getStringExtra(PASS_UPDATE_BLOCK_NAME));	
		// If this extra is absent, mOldPass is null and the old-password check in savePass can
		// never pass, because equals(null) returns false.
		mOldPass = intent.getStringExtra(PASS_UPDATE_BLOCK_PASS);
		
		this.mShowOldPassBtn = (Button) this.findViewById(R.id.changepass_oldpass_btn);
		this.mShowNewPassBtn = (Button) this.findViewById(R.id.changepass_newpass_btn);
		this.mShowConfirmNewPassBtn = (Button) this.findViewById(R.id.changepass_confirm_newpass_btn);
		mShowOldPassBtn.setOnClickListener(new ShowOldPassBtnListener());
		mShowNewPassBtn.setOnClickListener(new ShowNewPassBtnListener());		
		mShowConfirmNewPassBtn.setOnClickListener(new ShowConfirmNewPassBtnListener());
						
		SaveBtn = (Button) this.findViewById(R.id.change_pass_save_btn);		
		CloseBtn = (Button) this.findViewById(R.id.changepass_closebtn);
		SaveBtn.setOnClickListener(new SaveListener());		
		CloseBtn.setOnClickListener(new CloseListener());
		
		ExitApplication.getInstance().addActivity(this);		
	}
	
	private int mConnectionID = -1;
	/**
	 * Always sets a result Intent before finishing. Only the success path adds the new password,
	 * under VAL_PARAMETER_RETRUN.
	 */
	private void CloseMe(boolean isOk,String NewPass){
		Intent intent = new Intent();
		if (isOk == true){
			intent.putExtra(VAL_PARAMETER_RETRUN , NewPass);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}			
		finish();
	}
	
	
	/**
	 * The checks run in this order and stop at the first failure, each showing a toast: empty id,
	 * missing connection id, new and confirmation passwords differ, wrong old password, failed
	 * device change, failed database update.
	 */
	private void savePass(){
		String strID = this.blockIdEdt.getText().toString();
		if (strID.length() == 0){
			DialogFactory.ToastDialog(this , this.getString(R.string.dialog_title) ,
																		this.getString(R.string.alert_block_id_empty));			
		}else{			 
			if (this.mConnectionID == -1){
				DialogFactory.ToastDialog(this , this.getString(R.string.dialog_title) ,
						this.getString(R.string.alert_block_change_invalid_connid));		
				return ;
			}
			// Both fields are trimmed, so " abc " and "abc" match. Two empty fields are also
			// equal, and no check here rejects an empty new password.
			String strNewPass =  blockNewPassEdt.getText().toString().trim();
			String strConfirmPass =  blockConfirmPassEdt.getText().toString().trim();
			if (strNewPass.equals(strConfirmPass) == false) {
				DialogFactory.ToastDialog(this , this.getString(R.string.dialog_title) ,
						this.getString(R.string.alert_block_change_pass_not_same));		
				return ;
			}
			
			String strOldPass = blockOldPassEdt.getText().toString().trim();
			// Only the typed text is trimmed before the comparison, so it must equal mOldPass
			// character for character.
			if (strOldPass.equals(mOldPass) == false){
				DialogFactory.ToastDialog(this , this.getString(R.string.dialog_title) ,
						this.getString(R.string.alert_block_change_pass_oldpass_invalid));		
				return ;
			}

			// The device is changed before the local record. Any result other than ERROR_OK (0)
			// counts as a failure, and nothing is written locally in that case.
			int ret = p2papi.P2PChangePassword(mConnectionID, strNewPass);
			
			if (ret != ERROR_OK){
				DialogFactory.ToastDialog(this , this.getString(R.string.dialog_title) ,
						this.getString(R.string.alert_block_change_pass_fail));		
				return ;
			}else {
				System.out.println("change pass success");			
			}
						
			// If this update fails after the device call succeeded, the screen stays open with an
			// error toast and the caller gets no result yet. The name saved is the unchanged value
			// from the disabled field.
			ModuleDataHandler dataHandler = new ModuleDataHandler(new ModuleDatabaseHelper(this));
			if (dataHandler.updateModuleInfoItem(strID, blockNameEdt.getText().toString(), strNewPass)){
				CloseMe(true , strNewPass);
			}else {
				DialogFactory.ToastDialog(this , this.getString(R.string.dialog_title) ,
						this.getString(R.string.alert_block_change_pass_savedata_fail));									
			}						
		}
		
	}
	@Override
	public void onBackPressed() {
		CloseMe(false , "");
	}
	class CloseListener implements OnClickListener {

		public void onClick(View v) {
	        CloseMe(false , "");
		}
		
	}
	
	class SaveListener implements OnClickListener {

		public void onClick(View v) {
			savePass();
		}		
	}
	
	class ShowOldPassBtnListener implements OnClickListener {
	    public void onClick(View v) {	    	
	    	// The text is captured as a String before the input type changes, then cleared and
	    	// added back with append. The button's selected state records whether the password is
	    	// currently visible, and each click flips it.
	    	String pass = blockOldPassEdt.getText()+"";
	        if (mShowOldPassBtn.isSelected()) {
	            mShowOldPassBtn.setSelected(false);
	            blockOldPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	        } else {
	            mShowOldPassBtn.setSelected(true);
	            blockOldPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	        }
	        blockOldPassEdt.setText("");
	        blockOldPassEdt.append(pass);
	    }
	}
	
	class ShowNewPassBtnListener implements OnClickListener {
	    /**
	     * Applies the same toggle as for the old password to the new-password field and its
	     * button.
	     */
	    public void onClick(View v) {	    	
	    	String pass = blockNewPassEdt.getText()+"";
	        if (mShowNewPassBtn.isSelected()) {
	            mShowNewPassBtn.setSelected(false);
	            blockNewPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	        } else {
	        	mShowNewPassBtn.setSelected(true);
	        	blockNewPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	        }
	        blockNewPassEdt.setText("");
	        blockNewPassEdt.append(pass);
	    }
	}
	
	class ShowConfirmNewPassBtnListener implements OnClickListener {
	    /**
	     * Applies the same toggle to the confirmation field and its button.
	     */
	    public void onClick(View v) {	    	
	    	String pass = blockConfirmPassEdt.getText()+"";
	        if (mShowConfirmNewPassBtn.isSelected()) {
	            mShowConfirmNewPassBtn.setSelected(false);
	            blockConfirmPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	        } else {
	            mShowConfirmNewPassBtn.setSelected(true);
	            blockConfirmPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	        }
	        blockConfirmPassEdt.setText("");
	        blockConfirmPassEdt.append(pass);
	    }
	}
}
