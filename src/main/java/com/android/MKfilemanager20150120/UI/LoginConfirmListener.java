/*
 * Checks the password typed into MainFragmentActivity.passwordEdit. Empty input reopens the unlock
 * dialog with 1, and a wrong password reopens it with 2. A correct one shows a toast, sets
 * isUnlocked and refreshes the secret files.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.MKfilemanager20150120.thumbnail.FileOperator;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    LoginConfirmListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming makes input that is only spaces count as empty.
        String password = MainFragmentActivity.passwordEdit.getText().toString().trim();
        if (password != null && !password.equals("")) {
            if (!FileOperator.checkPassword(MainFragmentActivity.appContext, password)) {
                MainFragmentActivity.showUnlockDialog(2);
            } else if (FileOperator.checkPassword(MainFragmentActivity.appContext, password)) {
                Toast.makeText(MainFragmentActivity.appContext, "登陆成功", 4).show();
                MainFragmentActivity.isUnlocked = true;
                MainFragmentActivity.refreshSecretFiles();
                return;
            }
            return;
        }
        MainFragmentActivity.showUnlockDialog(1);
    }
}
