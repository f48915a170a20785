/*
 * Displays the bundled open-source notices page in a WebView with a back button that closes the
 * screen. Beyond adding itself to the shared ActivityStack, its lifecycle, slide-menu and
 * Bluetooth hooks are empty, so it registers no receiver and shows no menu.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.utils.ActivityStack;

public class OSSNotices extends BluetoothBaseActivity {
	
	Button backButton;
	
	@Override
	protected void prepareForFinish(byte receiveTag, byte receiveCommand){

	}
	
	@Override
	protected void setCurrentClassName() {
		
	}
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ossnotices);
		ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void doDestroy() {
		
	}

	@Override
	protected void doResume() {
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void setupSlideMenu() {
		
	}
	@Override
	protected void setupViews() {
		// Page is read from the app's assets folder.
		String path = "file:///android_asset/oss_notices.html";
		WebView wv = (WebView)findViewById(R.id.wv_oss_notice);
		wv.loadUrl(path);
		
		backButton = (Button)findViewById(R.id.btn_oss_back);
	}

	@Override
	protected void setupViewsClick() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen, returning to the one that started it.
				finish();
				
			}
		});
	}
	
	@Override
	protected void setDisableUI() {

	}

	@Override
	protected void setupBroadCastReceiver() {
		
	}

	@Override
	protected void setupMyListener() {
	}

	@Override
	protected void slideTransmitter() {
	}
	
	@Override
	protected void setFontType() {
	}
}
