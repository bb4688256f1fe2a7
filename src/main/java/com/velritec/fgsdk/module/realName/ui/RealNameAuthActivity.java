/*
 * Shows a title-less real-name form sized to 85% of the display width, checks the trimmed name and
 * ID number with LibVerifyUtils, and passes valid input to FGSDKApi.realNameAuth; the close icon
 * just finishes the activity. The remaining lifecycle and key overrides only call their super
 * methods.
 */
package com.velritec.fgsdk.module.realName.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.utils.LibVerifyUtils;

public class RealNameAuthActivity extends Activity {

	/**
	 * Both fields are set in initView and read only when the bind button is pressed, so initView
	 * must run before any click.
	 */
	private EditText realname_edit;
	private EditText idcard_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if content has
		// already been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.fg_activity_realname_bind_new);
		FGSDKApi.onCreate(this);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		LinearLayout mLinearLayout = findViewById(R.id.fg_realname_bind_layout);
		ViewGroup.LayoutParams mLayoutParams = mLinearLayout
				.getLayoutParams();
		WindowManager wm = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		// The display width is scaled and truncated: a 1080-pixel-wide display gives (int)(1080 *
		// 0.85) = 918 pixels for the layout.
		mLayoutParams.width = (int) (wm.getDefaultDisplay().getWidth() * 0.85);
		mLinearLayout.setLayoutParams(mLayoutParams);

		realname_edit = findViewById(R.id.fg_realname_edit);
		idcard_edit = findViewById(R.id.fg_idcard_edit);

		ImageView closeBtn = this.findViewById(R.id.fg_close_button);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RealNameAuthActivity.this.finish();
			}
		});

		Button bindBtn = this.findViewById(R.id.fg_bind_button);
		bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validValue();
			}
		});
	}

	/**
	 * The name is checked first; each failed check shows a long toast and returns, so nothing is
	 * submitted until both fields pass.
	 */
	private void validValue() {
		// 姓名验证
		String name = realname_edit.getText().toString().trim();
		if (!LibVerifyUtils.verifyName(name)) {
			Toast.makeText(this, "请输入正确姓名", Toast.LENGTH_LONG).show();
			return;
		}
		// 身份证号验证
		final String idcard = idcard_edit.getText().toString().trim();
		if (!LibVerifyUtils.validate_effective(idcard)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
			return;
		}
		
		//提交数据
		FGSDKApi.realNameAuth(this,name,idcard);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
