package com.jh.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Plain stand-in for the maker's login screen (not rebuilt): an account field and one button that
 * signs in with that account, or signs out when someone is signed in.
 */
public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText account = new EditText(this);
		account.setHint("account");
		Button button = new Button(this);
		button.setText(ILoginService.getIntance().isUserLogin() ? "退出" : "登录");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ILoginService.getIntance().isUserLogin()) {
					ILoginService.getIntance().logout();
				} else if (account.getText().length() > 0) {
					ILoginService.getIntance().login(account.getText().toString());
				}
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(button);
		setContentView(layout);
	}
}
