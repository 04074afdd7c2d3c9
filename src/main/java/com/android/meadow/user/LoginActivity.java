/*
 * Runs a sign-in screen: it checks the username and password fields, sends them through
 * UserAPI.login, and on success stores the returned access token, saves the username and opens the
 * main screen before closing itself. When no device choice has been saved yet, it first shows a
 * dialog asking for one. The choice is stored in the "data11" preferences as DEVICE_TYPE and also
 * stored as device_type, where choice 0 becomes 1 and choice 1 becomes 2. Other buttons open the
 * password-change screen and the offline screen, the latter once with a type extra of 102. Back
 * sends the task to the background instead of finishing.
 */
package com.android.meadow.user;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.Constants;
import com.android.meadow.api.UserAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.OffLineActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ADException;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.http.RequestControl;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

	private EditText username;
	private EditText password;
	private Button signInBtn;
	private LoginListener listener;
	/**
	 * Created anew on each doSignIn call, on the thread making that call, so posted runnables run
	 * on that thread; LoginListener also posts to it, so it must be set by doSignIn first.
	 */
	private Handler handler;
	private TextView forgetPassword;

	
	private Exception exception;
	
	private final static int DIALOG_ERROR = 1000002;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_login);
		
		username = (EditText) this.findViewById(R.id.login_username);
		password = (EditText)this.findViewById(R.id.login_password);
	
		signInBtn = (Button)this.findViewById(R.id.login_signin);
		signInBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSignIn();
			}
		});

		forgetPassword = (TextView)this.findViewById(R.id.forget_passord);
		forgetPassword.setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View arg0) {
		        	Intent intent = new Intent(getApplication(),ChangePasswordActivity.class);
		        	startActivity(intent);
		        }
		});
		
		findViewById(R.id.off_line_iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  Intent intent = new Intent(mContext,OffLineActivity.class);
			  startActivity(intent);
			}
		});
		findViewById(R.id.off_line_cattle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  Intent intent = new Intent(mContext,OffLineActivity.class);
			  intent.putExtra("type", 102);
			  startActivity(intent);
			}
		});
		// The stored choice index maps to the device_type value used elsewhere
		SharedPreferences preferences=getSharedPreferences("data11",MODE_PRIVATE);
		// A value of -1 means no choice is saved yet, and only then is the dialog shown; any value
		// other than -1, 0 or 1 leaves device_type unchanged.
		int deviceChoice=preferences.getInt("DEVICE_TYPE", -1);
		switch (deviceChoice) {
		case -1:
		        choiceDevice();
			break;
		case 0:
		    SharedPreferencesUtil.getInstance(this).putInt("device_type", 1);
			break;
		case 1:
		    SharedPreferencesUtil.getInstance(this).putInt("device_type", 2);
			break;
		default:
			break;
		}
	}
   
	
	/**
	 * Starts at 0 to match the dialog's preselected item, so pressing confirm without tapping an
	 * item saves choice 0.
	 */
	int choiceItem = 0;
	private void choiceDevice(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择支持的硬件设备");
        // The dialog cannot be dismissed by Back or an outside touch, so the only way out is
        // confirm, which always writes DEVICE_TYPE and stops the dialog from showing on later
        // launches.
        builder.setCancelable(false);
        builder.setSingleChoiceItems(new String[] { "手机版", "手持枪版"}, 0,
                        new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                	choiceItem=which;
                                }
                        });
        builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                int which) {
                                	 switch (choiceItem) {
									case 0:
									    SharedPreferencesUtil.getInstance(LoginActivity.this).putInt("device_type", 1);
										break;
									case 1:
									    SharedPreferencesUtil.getInstance(LoginActivity.this).putInt("device_type", 2);
										break;
									default:
										break;
									}
                                	 SharedPreferences preferences=getSharedPreferences("data11",MODE_PRIVATE);
                                	 SharedPreferences.Editor editor = preferences.edit();
                                	 // The raw index is saved, not the mapped value; on a later
                                	 // launch onCreate maps it again, e.g. saved 1 gives
                                	 // device_type 2.
                                	 editor.putInt("DEVICE_TYPE", choiceItem);
                                	 editor.commit();
                                }
                        });
        builder.show();
}

	/**
	 * The username is trimmed for both the empty check and the request, but the password is not,
	 * so a password of only spaces passes. A failed check shows both the error dialog and a toast,
	 * then returns without sending anything.
	 */
	protected void doSignIn() {
		
		String pwd = password.getText().toString();
		
		if (username.getText().toString().trim().equals("")) {
			exception = new ADException(-1,
			                getString(R.string.error_message_require_phone_number));
			showDialog(DIALOG_ERROR);
			ToastUtil.show(mContext, "请输入用户名");
			
			return;
		}
		
		
		if(password.getText().toString().equals("")){
			exception = new ADException(-1,
			                getString(R.string.error_message_require_pwd_text));
			showDialog(DIALOG_ERROR);
			ToastUtil.show(mContext, "请输入密码");
			
			return;
		}
		handler = new Handler();
		UserAPI.login(this, username.getText().toString().trim(), pwd,new DialogCallback<LzyResponse<Map>>(LoginActivity.this, true) {
			@Override
			public void onSuccess(LzyResponse<Map> mapLzyResponse, Call call, Response response) {
				// The token is read from the response's info map under "access_token" and saved
				// twice: as the preference service's session id and as
				// SharedPreferencesUtil.TOKEN.
				String session=(String) mapLzyResponse.info.get("access_token");
				ServiceContainer.getInstance().getPerferenceService().setSessionId(LoginActivity.this,
										session);
				SharedPreferencesUtil.getInstance(LoginActivity.this).putString(SharedPreferencesUtil.TOKEN,session);
				// Saving, navigating and finishing run together on the handler's thread;
				// saveUsername reads the username field, so it runs before finish.
				handler.post(new Runnable() {
					@Override
					public void run() {
					   saveUsername();
                       gotoMainScreen();
					   finish();
					}
				});
			}
		});
	}

	/**
	 * The target is whichever activity handles this action string, found through an implicit
	 * intent.
	 */
	protected void gotoMainScreen() {
		startActivity(new Intent(Constants.Action.COM_NNIT_MEADOW_MAIN));
	}

	/**
	 * Keeps the RequestControl handed over in onRequestGetControl so a cancelled request can be
	 * stopped. On a result it stores the session id and then does the same steps as the sign-in
	 * callback, but it does not write TOKEN.
	 */
	private class LoginListener extends ForgroundRequestListener<Map> {

		private RequestControl control;

		public LoginListener(Context context, boolean showProgress, String msg) {
			super(context, showProgress, msg);
		}

		@Override
		public void onRequestCancelled() {
			if (control != null) {
				control.cancel();
			}

		}

		@Override
		public void onRequestResult(Map info) {
			String session = (String)info.get("access_token");
			ServiceContainer.getInstance().getPerferenceService().setSessionId(LoginActivity.this, session);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					saveUsername();
					gotoMainScreen();
					finish();
				}
			});
		}

		@Override
		public void onRequestGetControl(RequestControl control) {
			this.control= control;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from a screen started by this one closes the login screen as well.
		if(resultCode==1){
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Moving the task back keeps this activity alive; returning true consumes the key so
			// super does not finish it.
			this.moveTaskToBack(true);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle(R.string.common_sign_in);
		super.setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so no items appear, but returning true still lets the options menu
		// be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int _id = item.getItemId();
		switch (_id) {
			case R.id.menu_login_signup:

				break;
			default:
				break;
		}
		// Only the home item has an effect; every item returns true as handled.
		if(_id==android.R.id.home){
			finish();
		}
		return true;
	}

	/**
	 * The untrimmed username is saved under SELF_USERNAME in the "AD-" preferences; commit writes
	 * synchronously before the activity finishes.
	 */
	private void saveUsername(){
		SharedPreferences sPreferences = getSharedPreferences("AD-", MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString("SELF_USERNAME", username.getText().toString()).commit();
	}
}
