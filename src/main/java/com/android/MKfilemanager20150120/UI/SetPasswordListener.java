/*
 * Confirm handler for the set-password dialog: it compares the two trimmed entries, saves the
 * password through FileOperator, then marks the secret box unlocked and refreshes it; on any
 * failure it reopens the dialog with a prompt code.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.MKfilemanager20150120.thumbnail.FileOperator;

class SetPasswordListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface alertDialog,
			int which) 
	{
		String pwdString = MainFragmentActivity.passwordEdit.getText().toString().trim();
		String secPwdString = MainFragmentActivity.confirmPasswordEdit.getText().toString().trim();
		
		// Both fields are checked after trimming, so input of spaces only counts as empty.
		if(!pwdString.equals("") && !secPwdString.equals(""))
		{
			if (pwdString.equals(secPwdString) == false) 
			{
			    // Mismatched entries reopen the dialog with prompt 2 and fresh, empty fields.
			    MainFragmentActivity.showSetPasswordDialog(2);
			}else {
				//set password
				if ( FileOperator.savePassword(MainFragmentActivity.appContext ,MainFragmentActivity.passwordEdit.getText().toString()) )
				{
				    Toast.makeText(MainFragmentActivity.appContext, "\u8bbe\u7f6e\u5bc6\u7801\u6210\u529f", 4).show();
				    //设置成功则直接进入秘密箱
				    MainFragmentActivity.isUnlocked = true;
                    MainFragmentActivity.refreshSecretFiles();
				}else {
				    // A failed save reopens the dialog with prompt 0, which keeps the layout's own
				    // message text.
				    MainFragmentActivity.showSetPasswordDialog(0);
                    Toast.makeText(MainFragmentActivity.appContext, "\u8bbe\u7f6e\u5bc6\u7801\u5931\u8d25", 4).show();
				}
			}
			
		}else {
			//提示用户需要确认密码
		    MainFragmentActivity.showSetPasswordDialog(1);
		}
	}
}
